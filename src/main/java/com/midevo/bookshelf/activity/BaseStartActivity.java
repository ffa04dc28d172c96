/*
 * Sets the shared MyApplication.lastUpdateTime to the current time when an activity is created and
 * the value is still -1. On destroy it stores how long this instance lived, in whole seconds, in
 * durationSeconds for subclasses.
 */
package com.midevo.bookshelf.activity;

import android.os.Bundle;

import com.midevo.bookshelf.MyApplication;

public class BaseStartActivity extends BaseActivity {

    /**
     * Per-instance flag; it is cleared on destroy.
     */
    private boolean startRecorded = false;
    protected long durationSeconds;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();

        if (!startRecorded && MyApplication.lastUpdateTime == -1) {
            MyApplication.lastUpdateTime = System.currentTimeMillis();
            startRecorded = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        startRecorded = false;
        // Integer division drops the remainder, so a lifetime of 2999 ms gives 2 seconds.
        durationSeconds = (System.currentTimeMillis() - startTime) / 1000;
    }

}
