/*
 * Binds and unbinds the five views of a recommended-user row for ButterKnife. inject looks up each
 * view by its layout id inside source, using the finder, and casts it into the matching holder
 * field. reset sets the same fields back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

/**
 * 查看器代码生成。请勿修改。
 */
public class RecommendUserAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.RecommendUserAdapter.ViewHolder target, Object source) {
        // findRequiredView throws when the id is not found in source, and the quoted field name
        // goes into that message.
        target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        // The id is addImageBtn but the field is addImageButton, so a rename on either side must
        // be matched here.
        target.addImageButton = (ImageButton) finder.findRequiredView(source, R.id.addImageBtn, "field 'addImageButton'");
        target.dividerImageView = (ImageView) finder.findRequiredView(source, R.id.dividerImageView, "field 'dividerImageView'");
        target.detailTextView = (TextView) finder.findRequiredView(source, R.id.detailTextView, "field 'detailTextView'");
    }

    public static void reset(com.midevo.bookshelf.adapter.RecommendUserAdapter.ViewHolder target) {
        target.nameTextView = null;
        target.headImageView = null;
        target.addImageButton = null;
        target.dividerImageView = null;
        target.detailTextView = null;
    }
}
