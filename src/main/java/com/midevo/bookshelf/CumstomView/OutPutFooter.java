/*
 * A footer view that inflates its fixed layout into itself and runs ButterKnife injection on it.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class OutPutFooter extends RelativeLayout {

    /**
     * Initialized after the super constructor, so getContext already works.
     */
    private final LayoutInflater inflater = LayoutInflater.from(getContext());
    public OutPutFooter(Context context,String showTime) {
        super(context);
        View view = inflater.inflate(R.layout.out_put_footer,this);
        ButterKnife.inject(this,view);
    }
}
