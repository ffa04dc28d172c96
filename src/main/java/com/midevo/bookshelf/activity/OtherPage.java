/*
 * Screen that only inflates its layout on creation; it reads no extras and returns no result.
 */
package com.midevo.bookshelf.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.midevo.bookshelf.R;

public class OtherPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_page);
    }


}
