/*
 * Binds and clears a SumHolder's two view fields, looking each one up by resource id in the
 * source.
 */
package com.midevo.bookshelf.adapter;

import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PostFuckAdapter$SumHolder$$ViewInjector {
    /**
     * findRequiredView fails with the given description when an id is absent from the source.
     */
    public static void inject(ButterKnife.Finder finder, final PostFuckAdapter.SumHolder target, Object source) {
        target.laytext = (RelativeLayout) finder.findRequiredView(source, R.id.laytext, "field 'laytext'");
        target.text = (EditText) finder.findRequiredView(source, R.id.text, "field 'text'");
    }

    public static void reset(PostFuckAdapter.SumHolder target) {
        target.laytext = null;
        target.text = null;
    }
}
