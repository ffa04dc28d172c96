/*
 * Wires the eight views of the intro row onto fields of the IntroAdapter itself: inject resolves
 * each required id against the source and fails for any missing one, while reset nulls every field
 * again. Because the targets are adapter fields rather than a holder, each inject overwrites the
 * views bound by the previous call.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class IntroAdapter$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final IntroAdapter target, Object source)
    {
        target.shelfName = (TextView) finder.findRequiredView(source, R.id.shelf_name, "field 'shelfName'");
        target.intro = (TextView) finder.findRequiredView(source, R.id.intro, "field 'intro'");
        target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.userName = (TextView) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
        target.location = (TextView) finder.findRequiredView(source, R.id.location, "field 'location'");
        target.bookCount = (TextView) finder.findRequiredView(source, R.id.book_count, "field 'bookCount'");
        target.addImageButton = (ImageButton) finder.findRequiredView(source, R.id.addImageButton, "field 'addImageButton'");
        // verticlLine is kept as a plain View, so it needs no cast.
        target.verticlLine = finder.findRequiredView(source, R.id.verticl_line, "field 'verticlLine'");
    }

    public static void reset(IntroAdapter target)
    {
        target.shelfName = null;
        target.intro = null;
        target.avatar = null;
        target.userName = null;
        target.location = null;
        target.bookCount = null;
        target.addImageButton = null;
        target.verticlLine = null;
    }
}
