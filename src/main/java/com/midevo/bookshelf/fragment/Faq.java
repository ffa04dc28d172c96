/*
 * Shows a help page in a full dialog fragment. The layout's web view loads a fixed page with
 * JavaScript off, a back button dismisses the dialog, and detaching the fragment records a timed
 * analytics event.
 */
package com.midevo.bookshelf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SegmentUtils;

public class Faq extends BaseDialogFragment {

    @InjectView(R.id.web)
    WebView web;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for this theme to apply to it.
        setStyle(STYLE_NORMAL, R.style.add);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, null);
        ButterKnife.inject(this, view);
        // JavaScript is turned off before the page loads, so scripts in the page never run.
        web.getSettings().setJavaScriptEnabled(false);
        web.loadUrl("https://api.faqhost.example/html/faq.html");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.back)
    public void onBackClick()
    {
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackEvent("P072设置－常见问题页", SegmentUtils.withDuration(duration));
    }
}
