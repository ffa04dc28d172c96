/*
 * Binds the six views of a FollowAdapter row holder and clears them again. inject finds each
 * required id through the ButterKnife finder and casts it to the field's declared type. reset sets
 * those fields back to null.
 */
package com.midevo.bookshelf.adapter;

public class FollowAdapter$ViewHolder$$ViewInjector {
    public static void inject(butterknife.ButterKnife.Finder finder, com.midevo.bookshelf.adapter.FollowAdapter.ViewHolder target, Object source) {
        target.nameTextView = (android.widget.TextView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.nameTextView, "field 'nameTextView'");
        // The avatar view is cast to RoundedImageView, so the layout must use that class here.
        target.headImageView = (com.makeramen.roundedimageview.RoundedImageView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.headImageView, "field 'headImageView'");
        // The field addImageButton is filled from the id addImageBtn.
        target.addImageButton = (android.widget.ImageButton) finder.findRequiredView(source, com.midevo.bookshelf.R.id.addImageBtn, "field 'addImageButton'");
        target.dividerImageView = (android.widget.ImageView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.dividerImageView, "field 'dividerImageView'");
        target.lay = (android.widget.RelativeLayout) finder.findRequiredView(source, com.midevo.bookshelf.R.id.lay, "field 'lay'");
        // The field keeypBookTextView is filled from the id keepBookTextView; the two names
        // differ.
        target.keeypBookTextView = (android.widget.TextView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.keepBookTextView, "field 'keeypBookTextView'");
    }

    /**
     * Sets every field bound by inject back to null.
     */
    public static void reset(com.midevo.bookshelf.adapter.FollowAdapter.ViewHolder target) {
        target.nameTextView = null;
        target.headImageView = null;
        target.addImageButton = null;
        target.dividerImageView = null;
        target.lay = null;
        target.keeypBookTextView = null;
    }
}
