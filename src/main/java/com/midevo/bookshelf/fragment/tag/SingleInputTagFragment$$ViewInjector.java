/*
 * Binds the single-tag editor's views to a SingleInputTagFragment: the tag input, the tag list and
 * the save text view. The save view is both kept in a field and wired to onSaveClick, while the
 * back button is only wired to onBackClick. Clicks go through ButterKnife's debouncing listener,
 * so rapid repeat taps are collapsed. reset nulls the three fields but leaves the click listeners
 * on the views.
 */
package com.midevo.bookshelf.fragment.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.CumstomView.InputTagView;
import com.midevo.bookshelf.CumstomView.TagView;
import com.midevo.bookshelf.R;

public class SingleInputTagFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.tag.SingleInputTagFragment target, Object source)
    {
        target.inputTagView = (InputTagView) finder.findRequiredView(source, R.id.inputTagView, "field 'inputTagView'");
        target.tagView = (TagView) finder.findRequiredView(source, R.id.tagView, "field 'tagView'");
        View view;
        view = finder.findRequiredView(source, R.id.saveTextView, "field 'saveTextView' and method 'save'");
        // The same view found for the click binding is stored here, so the field and the listener
        // refer to one widget.
        target.saveTextView = (TextView) (view);
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(
                    android.view.View p0)
            {
                target.onSaveClick();
            }
        });
        view = finder.findRequiredView(source, R.id.backImageButton, "method 'backImageButton'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(
                    android.view.View p0)
            {
                target.onBackClick();
            }
        });
    }

    public static void reset(com.midevo.bookshelf.fragment.tag.SingleInputTagFragment target)
    {
        target.inputTagView = null;
        target.tagView = null;
        target.saveTextView = null;
    }
}
