/*
 * Full-screen Activity that shows a yes/no card rotated 90 degrees. It finishes with result code 1
 * for yes or 2 for no, which the caller receives in onActivityResult.
 */
package com.midevo.bookshelf.CumstomView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class ShootDialog extends Activity {


    @InjectView(R.id.root)
    CardView root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shoot_select);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.inject(this);
        // Rotates only the card. The window itself keeps its orientation.
        root.setRotation(90);
        // Makes the window fill the screen in both directions, so the rotated card is not clipped
        // by a wrap-content window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @OnClick(R.id.yes)
    void setConfirm() {
        // 1 and 2 are not RESULT_OK or RESULT_CANCELED, so callers must check for these exact
        // codes. Leaving with back, without setResult, gives RESULT_CANCELED.
        setResult(1);
        finish();
    }

    @OnClick(R.id.no)
    void setCancel() {
        setResult(2);
        finish();
    }
}
