/*
 * Connects and clears the six widgets of a CommentsAdapter.ViewHolder. inject finds each view by
 * resource id in source, casts it to ImageView or TextView and stores it on the holder. reset sets
 * the same six fields back to null. The quoted field name lets findRequiredView say which view was
 * missing when a lookup fails.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class CommentsAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final CommentsAdapter.ViewHolder target, Object source)
    {
        target.userPic = ((ImageView) finder.findRequiredView(source, R.id.user_pic, "field 'userPic'"));
        target.time = ((TextView) finder.findRequiredView(source, R.id.time, "field 'time'"));
        target.senderName = ((TextView) finder.findRequiredView(source, R.id.sender_name, "field 'senderName'"));
        target.receivName = ((TextView) finder.findRequiredView(source, R.id.receiv_name, "field 'receivName'"));
        target.content = ((TextView) finder.findRequiredView(source, R.id.content, "field 'content'"));
        target.reply = ((TextView) finder.findRequiredView(source, R.id.reply, "field 'reply'"));
    }

    public static void reset(CommentsAdapter.ViewHolder target)
    {
        target.userPic = null;
        target.time = null;
        target.senderName = null;
        target.receivName = null;
        target.content = null;
        target.reply = null;
    }
}
