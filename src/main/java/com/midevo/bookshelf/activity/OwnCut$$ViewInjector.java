/*
 * Binds the OwnCut screen's image, ISBN text field and button, and sends button taps through a
 * debounced listener to onBackClick. reset clears all three fields, so the activity stops
 * referencing the views.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class OwnCut$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, final OwnCut target, Object source)
    {
        target.img = (ImageView)finder.findRequiredView(source, R.id.img, "field 'img'");
        target.isbnTxt = (EditText)finder.findRequiredView(source, R.id.isbnTxt, "field 'isbnTxt'");
        // The button is stored first, and its listener is then set through that field, so the
        // click binding relies on the assignment just above.
        target.btn = (Button)finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'back'");
        ((View)target.btn).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.onBackClick();
            }
        });
    }

    public static void reset(OwnCut target)
    {
        target.img = null;
        target.isbnTxt = null;
        target.btn = null;
    }
}
