/*
 * A RelativeLayout that inflates drag_dot_view into itself and shows a number in the order
 * TextView. Both constructors inflate and inject before anything touches order, so setNumber can
 * be called at any time after construction. The constructor that takes an index shows that index
 * right away.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;

public class DotView extends RelativeLayout {

    LinearLayout container;
    @InjectView(R.id.order)
    TextView order;
    private LayoutInflater inflater;
    private int index;
    private int size;

    public DotView(Context context, int index) {
        super(context);
        inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout's children to this view, so ButterKnife
        // finds order among them.
        ButterKnife.inject(this, inflater.inflate(R.layout.drag_dot_view, this));
        // Concatenating with an empty string turns the int into its decimal text, e.g. 7 becomes
        // "7".
        order.setText(index + "");
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(getContext());
        ButterKnife.inject(this, inflater.inflate(R.layout.drag_dot_view, this));
    }

    public void setNumber(int num) {
        order.setText(num + "");
    }
}
