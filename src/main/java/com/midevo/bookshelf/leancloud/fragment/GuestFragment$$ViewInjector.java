/*
 * Binds the guest picker's list view and done label into GuestFragment's fields and routes the
 * done and back taps to onCompleteClick and onBackClick. reset nulls both stored fields; the back
 * view is never kept, so there is nothing to clear for it.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class GuestFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final GuestFragment target, Object source) {
		target.memberListView = (ListView) finder.findRequiredView(source, R.id.memberListView, "field 'memberListView'");
		View view;
		// The done label is both stored and clickable, so one lookup serves both uses.
		view = finder.findRequiredView(source, R.id.completeTextView, "field 'completeTextView' and method 'onComplete'");
		target.completeTextView = (TextView) view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCompleteClick();
			}
		});

		finder.findRequiredView(source, R.id.backImageView, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBackClick();
			}
		});
	}

	public static void reset(GuestFragment target) {
		target.memberListView = null;
		target.completeTextView = null;
	}
}
