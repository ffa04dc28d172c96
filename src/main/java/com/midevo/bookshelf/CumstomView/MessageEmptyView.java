/*
 * An empty-state panel that inflates its layout into itself in every constructor, binds the image
 * and text views, and offers setters for a string resource and an image resource.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;

public class MessageEmptyView extends RelativeLayout {
    @InjectView(R.id.imageView)
    ImageView imageView;
    @InjectView(R.id.textView)
    TextView textView;

    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * context here.
     */
    LayoutInflater inflater = LayoutInflater.from(getContext());

    public MessageEmptyView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout as a child, and injection then fills
        // imageView and textView.
        View view = inflater.inflate(R.layout.emptyview_message, this);
        ButterKnife.inject(this, view);
    }

    public MessageEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = inflater.inflate(R.layout.emptyview_message, this);
        ButterKnife.inject(this, view);
    }

    public MessageEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflater.inflate(R.layout.emptyview_message, this);
        ButterKnife.inject(this, view);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setText(int resid) {
        textView.setText(resid);
    }

    public void setImageResId(int resId) {
        imageView.setImageResource(resId);
    }
}
