/*
 * A placeholder layout that inflates emptyview into itself and switches between a progress bar and
 * a text message, with an optional image. The setText variants and showText hide the progress bar
 * and show the text, while showProgress does the reverse. The image is only ever made visible
 * here, through setImageResId, and nothing in this class hides it again.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;

public class EmptyView extends RelativeLayout {

    /**
     * Field initializers run after the super constructor returns, so getContext() already has a
     * value when the inflater is created.
     */
    LayoutInflater inflater = LayoutInflater.from(getContext());

    @InjectView(R.id.textView)
    TextView textView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.imageView)
    ImageView imageView;


    public EmptyView(Context context) {
        super(context);
        // Injection must follow inflation, since the injected fields come from the children just
        // added to this view.
        ButterKnife.inject(this, inflater.inflate(R.layout.emptyview, this));
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.inject(this, inflater.inflate(R.layout.emptyview, this));
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.inject(this, inflater.inflate(R.layout.emptyview, this));
    }


    /**
     * resId is passed to TextView.setText, so it names a string resource.
     */
    public void setText(int resId) {
        progressBar.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(resId);

    }

    public void setText(String text) {
        progressBar.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(text);
    }


    public void setImageResId(int resId) {
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(resId);
    }

    /**
     * The text is hidden while the progress bar shows; a later setText or showText swaps them
     * back.
     */
    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
    }

    public void showText() {
        progressBar.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
    }

}
