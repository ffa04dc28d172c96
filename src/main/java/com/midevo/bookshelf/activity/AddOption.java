/*
 * Shows a full-screen chooser that never starts the next screen itself. The scan and
 * shelf-management choices each finish with result code 6 and an intent naming the target
 * activity, copying the floor order and other extras from the intent that opened this one, so the
 * caller decides whether to launch it. Cancel finishes without setting a result.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.FloorParcel;
import com.umeng.analytics.MobclickAgent;

public class AddOption extends Activity {

    @InjectView(R.id.option2scan)
    TextView option2scan;
    private boolean isMe = true;
    private int floorOrder;
    private FloorParcel floor;


    @OnClick(R.id.option2lib)
    void openShelfManage(){
        Intent intent = new Intent(this, ShelfManage.class);
        intent.putExtra("floor_order", floorOrder);
        intent.putExtra("isMe", isMe);
        intent.putExtra("floor", floor);
        setResult(6, intent);
        finish();
    }

    @OnClick(R.id.option2scan)
    void openScan(){
        MobclickAgent.onEvent(this,"ClickAddBooks");
        Intent intent = new Intent(this, OneResult.class);
        intent.putExtra("onlyscan", true);
        intent.putExtra("floor_order", floorOrder);
        setResult(6, intent);
        finish();
    }

    @OnClick(R.id.cancel)
    void cancel(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_option);
        ButterKnife.inject(this);
        // Overrides the window size so the chooser fills the screen, whatever the theme sets.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Missing extras fall back to isMe true, floor order 0 and a null floor, and are passed on
        // unchanged.
        isMe = getIntent().getBooleanExtra("isMe", true);
        floorOrder = getIntent().getIntExtra("floor_order", 0);
        floor = getIntent().getParcelableExtra("floor");
    }

}
