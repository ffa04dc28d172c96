/*
 * Shows a ListView backed by a ShelfAdapter over a list of integers that starts empty. onCreate
 * inflates the layout, binds the list through ButterKnife and attaches the adapter.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.ShelfAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShelfActivity extends Activity {
    @InjectView(R.id.list)
    ListView list;
    private List<Integer> items = new ArrayList<>();
    private ShelfAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf);
        ButterKnife.inject(this);
        // Screen width minus two shelf paddings and three shelf margins: a 1080 px screen with 16
        // px padding and 12 px margin gives 1080 - 32 - 36 = 1012.
        int rowHeight = getResources().getDisplayMetrics().widthPixels -
                getResources().getDimensionPixelSize(R.dimen.shelf_padding) * 2 -
                getResources().getDimensionPixelSize(R.dimen.shelf_margin) * 3;
        adapter = new ShelfAdapter(this, items);
        list.setAdapter(adapter);
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the ListView still scrolls and
                // handles clicks as usual.
                return false;
            }
        });

        // Prints 0, since nothing adds to items before this point.
        System.out.println(items.size());
    }
}
