/*
 * Dialog, using the MyDialog style by default, that shows upload progress in a ProgressBar. Values
 * set through setMax and setCurrentProgress before the dialog is created are applied in onCreate.
 * After that, incrementProgress advances the bar one step at a time.
 */
package com.midevo.bookshelf.CumstomView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;

public class RioPostDialog extends Dialog {

    @InjectView(R.id.progress)
    ProgressBar progress;
    /**
     * A value of 0 means onCreate keeps whatever max the layout defines.
     */
    private int max;
    private int currentProgress = 0;

    public RioPostDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public RioPostDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Only stores the value. The bar reads it once in onCreate.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_post_upload);
        ButterKnife.inject(this);
        if (max != 0)
            this.progress.setMax(max);
        this.progress.setProgress(currentProgress);

    }

    /**
     * Does nothing until onCreate has bound progress. For example, with setMax(3), three calls
     * after show give 3 of 3.
     */
    public void incrementProgress() {
        if (this.progress != null) {
            currentProgress++;
            this.progress.setProgress(currentProgress);
        }
    }
}
