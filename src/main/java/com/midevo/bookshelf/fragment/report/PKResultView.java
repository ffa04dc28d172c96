/*
 * Shows a horizontal split made of an orange and a green image inside an inflated layout. setRatio
 * turns two counts into integer percentage weights so each image takes its share of the width.
 */
package com.midevo.bookshelf.fragment.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;

public class PKResultView extends LinearLayout {

    @InjectView(R.id.orangeImageView)
    ImageView orangeImageView;

    @InjectView(R.id.greenImageView)
    ImageView greenImageView;

    private int orangeCount;
    private int greenCount;

    public PKResultView(Context context) {
        super(context);
        initView();
    }

    public PKResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PKResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, and ButterKnife then fills the two image fields from them.
        ButterKnife.inject(this, LayoutInflater.from(getContext()).inflate(R.layout.view_pkresult, this));
    }

    public void setRatio(int orangeCount, int greenCount) {
        this.orangeCount = orangeCount;
        this.greenCount = greenCount;

        // The percentages are integers rounded down. Counts 3 and 1 give weights 75 and 25; counts
        // 1 and 2 give 33 and 66, still in proportion. The sum must be nonzero, or the integer
        // division throws ArithmeticException.
        int o = this.orangeCount * 100 / (this.orangeCount + this.greenCount);
        int g = this.greenCount * 100 / (this.orangeCount + this.greenCount);

        LinearLayout.LayoutParams params1 = (LayoutParams) orangeImageView.getLayoutParams();
        LayoutParams params2 = (LayoutParams) greenImageView.getLayoutParams();

        params1.weight = o;
        params2.weight = g;

        // Reassigning the layout params makes the parent remeasure with the new weights.
        orangeImageView.setLayoutParams(params1);
        greenImageView.setLayoutParams(params2);
    }
}
