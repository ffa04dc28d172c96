/*
 * Fills each field of an AddFriendAdapter.ViewHolder by looking up its id in the row view passed
 * as source and casting the result to the field's widget type. reset nulls all six fields again.
 * The description string given to findRequiredView names the field, so a missing id is reported
 * against that field.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class AddFriendAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddFriendAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.nameTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.recommend_msg, "field 'recommendMsg'");
        target.recommendMsg = (TextView) view;
        view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        target.headImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.level, "field 'level'");
        target.level = (ImageView) view;
        // The field is addImageButton while the id is addImageBtn, and the description uses the
        // field name.
        view = finder.findRequiredView(source, R.id.addImageBtn, "field 'addImageButton'");
        target.addImageButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.lay, "field 'lay'");
        target.lay = (RelativeLayout) view;
    }

    public static void reset(AddFriendAdapter.ViewHolder target) {
        target.nameTextView = null;
        target.recommendMsg = null;
        target.headImageView = null;
        target.level = null;
        target.addImageButton = null;
        target.lay = null;
    }
}
