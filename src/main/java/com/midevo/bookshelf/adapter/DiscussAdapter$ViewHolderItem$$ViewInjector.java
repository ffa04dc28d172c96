/*
 * Looks up the comment row's avatar, name, content, date and bottom-line views by id in source,
 * each one required. reset nulls the same five fields.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DiscussAdapter$ViewHolderItem$$ViewInjector
{
    /**
     * A failed lookup reports the quoted field name.
     */
    public static void inject(ButterKnife.Finder finder, final DiscussAdapter.ViewHolderItem target, Object source)
    {
        target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
        target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
        // botLine is stored as a plain View, so no cast is needed.
        target.botLine = finder.findRequiredView(source, R.id.bot_line, "field 'botLine'");
    }

    public static void reset(DiscussAdapter.ViewHolderItem target)
    {
        target.headImageView = null;
        target.nameTextView = null;
        target.contentTextView = null;
        target.dateTextView = null;
        target.botLine = null;
    }
}
