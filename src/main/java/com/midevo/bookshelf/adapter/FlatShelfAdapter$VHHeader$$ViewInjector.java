/*
 * Binds the header row's five views for FlatShelfAdapter's header holder and later unbinds them.
 * inject looks up each required view id through the ButterKnife finder and casts it into the
 * matching holder field; reset sets the same fields back to null.
 */
package com.midevo.bookshelf.adapter;

public class FlatShelfAdapter$VHHeader$$ViewInjector {
    public static void inject(butterknife.ButterKnife.Finder finder, com.midevo.bookshelf.adapter.FlatShelfAdapter.VHHeader target, Object source) {
        // The description string names the field in the error the finder raises when the id is
        // absent from the inflated layout.
        target.number = (android.widget.TextView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.number, "field 'number'");
        target.label = (android.widget.TextView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.label, "field 'label'");
        target.cover1 = (android.widget.ImageView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.cover1, "field 'cover1'");
        target.cover2 = (android.widget.ImageView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.cover2, "field 'cover2'");
        target.cover3 = (android.widget.ImageView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.cover3, "field 'cover3'");
    }

    /**
     * Clears every field that inject set, so the holder stops holding the header's views.
     */
    public static void reset(com.midevo.bookshelf.adapter.FlatShelfAdapter.VHHeader target) {
        target.number = null;
        target.label = null;
        target.cover1 = null;
        target.cover2 = null;
        target.cover3 = null;
    }
}
