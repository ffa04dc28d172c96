/*
 * Binds the views of ExploreSearchFragment's layout to its fields, wires its click handlers, and
 * can later unbind those fields. inject looks up each view by resource id in source through finder
 * and casts it to the field's type. For the clear, back, hint and cancel views it also attaches a
 * debouncing click listener that calls the matching fragment handler. reset nulls every field that
 * inject set, so the fragment stops holding those views.
 */
package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.wefika.flowlayout.FlowLayout;

public class ExploreSearchFragment$$ViewInjector {
	/**
	 * Call once the layout is inflated: findRequiredView fails with the given description text
	 * when an id is missing from source. The casts fail if the layout declares a different widget
	 * type.
	 */
	public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.ExploreSearchFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.search_bar, "field 'searchEditText'");
		target.searchEditText = (EditText) view;
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = (RecyclerView) view;
		view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
		target.emptyView = view;
		view = finder.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'clear'");
		target.clearBtn = view;
		// DebouncingOnClickListener ignores a second click that follows too closely, so
		// onClearClick does not run twice for one double tap.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onClearClick();
				}
			});
		view = finder.findRequiredView(source, R.id.hotTagView, "field 'hotTagView'");
		target.hotTagView = (FlowLayout) view;
		view = finder.findRequiredView(source, R.id.hotTagLayout, "field 'hotTagLayout'");
		target.hotTagLayout = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.searchingLayout, "field 'searchingLayout'");
		target.searchingLayout = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
		target.listView = (RecyclerView) view;
		// back is stored as an ImageView field, and its click slides the detail panel out through
		// onBackClick.
		view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClick'");
		target.back = (ImageView) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onBackClick();
				}
			});
		view = finder.findRequiredView(source, R.id.hintTextView, "field 'hintTextView' and method 'hintTextView'");
		target.hintTextView = (TextView) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onHintTextClick();
				}
			});
		view = finder.findRequiredView(source, R.id.detailLayout, "field 'detailLayout'");
		target.detailLayout = (LinearLayout) view;
		// The cancel view is looked up only to attach its click listener; no field keeps it, so
		// reset has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.cancelTextView, "method 'cancel'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onCancelClick();
				}
			});
	}

	/**
	 * Only the fields are cleared; the click listeners stay on the views themselves.
	 */
	public static void reset(com.midevo.bookshelf.fragment.ExploreSearchFragment target) {
		target.searchEditText = null;
		target.recyclerView = null;
		target.emptyView = null;
		target.clearBtn = null;
		target.hotTagView = null;
		target.hotTagLayout = null;
		target.searchingLayout = null;
		target.listView = null;
		target.back = null;
		target.hintTextView = null;
		target.detailLayout = null;
	}
}
