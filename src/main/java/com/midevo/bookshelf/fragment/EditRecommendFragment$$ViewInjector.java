/*
 * Binds the EditRecommendFragment's five view fields to views found by id in the given source and
 * routes taps on the cancel and save views to the fragment's cancel and save methods. reset clears
 * the same five fields, so the fragment holds no views after its view hierarchy is gone.
 */
package com.midevo.bookshelf.fragment;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class EditRecommendFragment$$ViewInjector {
    /**
     * Every lookup is required: if an id is absent from the source, findRequiredView fails and
     * names the field or method from the description text passed with it.
     */
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.EditRecommendFragment target, Object source) {
        target.bookCoverImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.bookCoverImageView, "field 'bookCoverImageView'");
        target.nameTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.authorTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.authorTextView, "field 'authorTextView'");
        target.recommenedEditText = (android.widget.EditText) finder.findRequiredView(source, R.id.recommendEditText, "field 'recommenedEditText'");
        target.bookLay = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
        // DebouncingOnClickListener collapses rapid repeated taps, so a double tap does not open
        // two confirmation prompts.
        finder.findRequiredView(source, R.id.cancel, "method 'cancel'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.cancel();
                    }
                });
        finder.findRequiredView(source, R.id.saveTextView, "method 'save'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.save();
                    }
                });
    }

    /**
     * Only the view fields are cleared; the click listeners set in inject stay attached to their
     * views.
     */
    public static void reset(com.midevo.bookshelf.fragment.EditRecommendFragment target) {
        target.bookCoverImageView = null;
        target.nameTextView = null;
        target.authorTextView = null;
        target.recommenedEditText = null;
        target.bookLay = null;
    }
}
