/*
 * Binds the back container, title text and list of the OtherLibrary screen, and routes back taps
 * through a debounced listener to onBackClick. reset nulls all three references.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class OtherLibrary$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, final OtherLibrary target, Object source)
    {
        // back is both a field and a click source, so it is assigned first and the listener is
        // then set on the stored reference.
        target.back = (RelativeLayout)finder.findRequiredView(source, R.id.back, "field 'back' and method 'setBack'");
        ((View)target.back).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                target.onBackClick();
            }

        });
        target.title = (TextView)finder.findRequiredView(source, R.id.title, "field 'title'");
        target.list = (ListView)finder.findRequiredView(source, R.id.list, "field 'list'");

    }

    public static void reset(OtherLibrary target)
    {
        target.back = null;
        target.title = null;
        target.list = null;
    }
}
