/*
 * Binds PayFragment's webView field. inject looks up the view with id webView in source, and
 * ButterKnife fails if it is absent. reset sets the field back to null.
 */
package com.midevo.bookshelf.pay;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PayFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PayFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = (WebView) view;
    }

    public static void reset(PayFragment target) {
        target.webView = null;
    }
}
