/*
 * Binds the organization detail dialog's avatar and four text views into the target's fields and
 * wires the back button to backClick. reset clears those five view fields.
 */
package com.midevo.bookshelf.fragment.company;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.github.siyamed.shapeimageview.RoundedImageView;

public class OrgDetailFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.company.OrgDetailFragment target, Object source) {
        target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.userName = (TextView) finder.findRequiredView(source, R.id.userName, "field 'userName'");
        target.intro = (TextView) finder.findRequiredView(source, R.id.intro, "field 'intro'");
        target.openTime = (TextView) finder.findRequiredView(source, R.id.openTime, "field 'openTime'");
        target.address = (TextView) finder.findRequiredView(source, R.id.address, "field 'address'");
        // The listener is debouncing, so a quick second tap is ignored. findRequiredView fails
        // with the quoted description when the id is missing from the layout.
        finder.findRequiredView(source, R.id.back, "method 'backClick'").setOnClickListener(
                new DebouncingOnClickListener() {
            @Override public void doClick(
            View view
            ) {
                target.backClick();
            }
        });
    }

    /**
     * Only the field references are cleared, and the back button keeps its listener.
     */
    public static void reset(com.midevo.bookshelf.fragment.company.OrgDetailFragment target) {
        target.avatar = null;
        target.userName = null;
        target.intro = null;
        target.openTime = null;
        target.address = null;
    }
}
