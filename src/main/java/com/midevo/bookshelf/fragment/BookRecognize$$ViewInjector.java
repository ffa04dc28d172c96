/*
 * Binds the web view field of BookRecognize from the given source and makes taps on the back view
 * call onBackClicked through a debouncing listener. reset clears only the web view field.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class BookRecognize$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.BookRecognize target, Object source) {
    target.webview = (WebView) finder.findRequiredView(source, R.id.webview, "field 'webview'");
    // The back view is looked up only to attach its listener. It has no field, so reset leaves it
    // alone.
    finder.findRequiredView(source, R.id.back, "method 'onClick'")
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onBackClicked();
            }
          });
  }

  public static void reset(com.midevo.bookshelf.fragment.BookRecognize target) {
    target.webview = null;
  }
}
