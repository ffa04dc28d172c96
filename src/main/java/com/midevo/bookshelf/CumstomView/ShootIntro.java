package com.midevo.bookshelf.CumstomView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.midevo.bookshelf.R;

/**
 * Intro to shooting a shelf, shown by ShootFragment on the first visit. Closing it answers result
 * code 5, on which ShootFragment shows its shooting hint.
 */
public class ShootIntro extends Activity {

    public static final int RESULT_SHOW_HINT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoot_intro);
        setResult(RESULT_SHOW_HINT);
        findViewById(R.id.startTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
