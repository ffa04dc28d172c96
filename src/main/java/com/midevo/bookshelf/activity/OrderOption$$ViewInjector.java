/*
 * Hooks the four sort buttons of the order dialog to their handlers on the OrderOption target.
 * Each goes through a debounced click listener, so a second tap in the same frame is ignored. No
 * view is stored on the target, so reset has no references to clear.
 */
package com.midevo.bookshelf.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class OrderOption$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, final OrderOption target, Object source)
    {
        // Each lookup fails if the id is absent from the inflated view, so the layout must provide
        // all four buttons.
        finder.findRequiredView(source, R.id.by_time, "method 'byTime'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onByTimeClick();
            }
        });
        finder.findRequiredView(source, R.id.by_author, "method 'byAuthor'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onByAuthorClick();
            }
        });

        finder.findRequiredView(source, R.id.by_publisher, "method 'byPublisher'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onByPublisherClick();
            }
        });

        finder.findRequiredView(source, R.id.by_book_title, "method 'byBookTitle'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onByBookTitleClick();
            }
        });
    }

    public static void reset(OrderOption target)
    {
    }
}
