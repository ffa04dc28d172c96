/*
 * Binds the book list fragment's views and click handlers to the inflated layout. inject stores
 * the pager and indicator views in the target's fields and wires three buttons to its two tab
 * methods and its back method. reset clears the two view fields.
 */
package com.midevo.bookshelf.fragment.company;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class OrgBookListFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.company.OrgBookListFragment target, Object source) {
        target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.indicator = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        // Each handler is a debouncing listener, so a quick second tap is dropped.
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout.
        finder.findRequiredView(source, R.id.allBooks, "method 'allBooksClick'").setOnClickListener(
                new DebouncingOnClickListener() {
            @Override public void doClick(
            View view
            ) {
                target.allBooksClick();
            }
        });
        finder.findRequiredView(source, R.id.sameBooks, "method 'sameBooksClick'").setOnClickListener(
                new DebouncingOnClickListener() {
            @Override public void doClick(
            View view
            ) {
                target.sameBooksClick();
            }
        });
        finder.findRequiredView(source, R.id.backImageView, "method 'onBack'").setOnClickListener(
                new DebouncingOnClickListener() {
            @Override public void doClick(
            View view
            ) {
                target.onBack();
            }
        });
    }

    /**
     * Only the field references are cleared, and the click listeners stay attached to their views.
     */
    public static void reset(com.midevo.bookshelf.fragment.company.OrgBookListFragment target) {
        target.viewPager = null;
        target.indicator = null;
    }
}
