/*
 * Binds Faq's views after inflation: inject looks up the required web view and back button, and
 * routes the button's debounced click to onBackClick. reset nulls the web field when the view is
 * torn down.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class Faq$$ViewInjector {
	  public static void inject(ButterKnife.Finder finder, final Faq target, Object source) {
	    target.web = (WebView) finder.findRequiredView(source, R.id.web, "field 'web'");
	    finder.findRequiredView(source, R.id.back, "method 'onClick'")
	    .setOnClickListener(new DebouncingOnClickListener() {
	      @Override public void doClick(
	        View view) {
	        target.onBackClick();
	      }
	    });
	  }

	  public static void reset(Faq target) {
	    target.web = null;
	  }
	}
