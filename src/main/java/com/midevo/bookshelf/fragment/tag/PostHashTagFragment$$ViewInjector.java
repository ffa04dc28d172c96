/*
 * Binds the views of the hashtag picker layout to a PostHashTagFragment and wires its two buttons.
 * inject looks up each view in source through the finder and stores the tag input, tag list and
 * hint list in the fragment's fields. It routes back and save clicks to onBackClick and
 * onSaveClick, and reset later nulls those three fields. inject must run on an inflated layout
 * before the fragment touches any of the fields.
 */
package com.midevo.bookshelf.fragment.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.CumstomView.InputTagView;
import com.midevo.bookshelf.CumstomView.TagView;
import com.midevo.bookshelf.R;

public class PostHashTagFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.tag.PostHashTagFragment target, Object source)
    {
        // findRequiredView fails if the layout lacks this id, and the quoted text names the field
        // in that failure.
        target.inputTagView = (InputTagView) finder.findRequiredView(source, R.id.inputTagView, "field 'inputTagView'");
        target.tagView = (TagView) finder.findRequiredView(source, R.id.tagView, "field 'tagView'");
        target.searchLsit = (RecyclerView) finder.findRequiredView(source, R.id.search_lsit, "field 'searchLsit'");
        View view;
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
        view = finder.findRequiredView(source, R.id.saveTextView, "method 'save'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(
                    android.view.View p0)
            {
                target.onSaveClick();
            }
        });
    }

    public static void reset(com.midevo.bookshelf.fragment.tag.PostHashTagFragment target)
    {
        target.inputTagView = null;
        target.tagView = null;
        target.searchLsit = null;
    }
}
