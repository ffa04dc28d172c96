/*
 * Binds a SingleTagFragment's views and click handlers to a layout with ButterKnife. inject looks
 * up each view by id, stores five text and image views in the fragment's fields, and keeps
 * saveTextView both as a field and as a click target. It attaches debouncing click listeners that
 * forward to onSaveClicked, onTagClicked and onBackClicked. reset clears the stored fields after
 * the views are gone.
 */
package com.midevo.bookshelf.fragment.tag;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.RemarkImageViews;
import com.midevo.bookshelf.R;

public class SingleTagFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SingleTagFragment target, Object source)
    {
        View view;
        // findRequiredView throws if the id is missing from source, and the quoted description is
        // used in that error message.
        target.bookNameTextView =
                (TextView) finder.findRequiredView(source, R.id.bookNameTextView, "field 'bookNameTextView'");
        target.bookAuthorTextView =
                (TextView) finder.findRequiredView(source, R.id.bookAuthorTextView, "field 'bookAuthorTextView'");
        target.tagNameTextView =
                (TextView) finder.findRequiredView(source, R.id.tagNameTextView, "field 'tagNameTextView'");
        target.remarkEditText = (EditText) finder.findRequiredView(source, R.id.markEditText, "field 'remarkEditText'");
        target.remarkImageViews =
                (RemarkImageViews) finder.findRequiredView(source, R.id.remarkImageViews, "field 'remarkImageViews'");
        view = finder.findRequiredView(source, R.id.saveTextView, "field 'saveTextView' and method 'onSave'");
        target.saveTextView = (TextView) view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap on save
        // starts only one save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClicked();
            }
        });
        // The tag and back views are only click targets, so no field keeps them and reset has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.tagView, "method 'tag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTagClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.backImageView, "method 'backImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }


    /**
     * Only the field references are cleared; the listeners set in inject stay on their views.
     */
    public static void reset(SingleTagFragment target) {
        target.bookNameTextView = null;
        target.bookAuthorTextView = null;
        target.tagNameTextView = null;
        target.remarkEditText = null;
        target.remarkImageViews = null;
        target.saveTextView = null;
    }
}
