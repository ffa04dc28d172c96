/*
 * Inflates the single-shelf layout and runs view injection on it; no data is loaded or bound here.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.HorizonAdapter;

public class OneShelfActivity extends Activity {
    private HorizonAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_shelf);
        ButterKnife.inject(this);

    }



}
