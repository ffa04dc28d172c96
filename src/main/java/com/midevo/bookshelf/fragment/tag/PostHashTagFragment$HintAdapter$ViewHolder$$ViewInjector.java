/*
 * Binds the hint TextView of one hint row to its ViewHolder, and reset drops that reference again.
 */
package com.midevo.bookshelf.fragment.tag;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PostHashTagFragment$HintAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, PostHashTagFragment.HintAdapter.ViewHolder target, Object source)
    {
        target.hint = (TextView) finder.findRequiredView(source, R.id.hint, "field 'hint'");
    }

    public static void reset(PostHashTagFragment.HintAdapter.ViewHolder target)
    {
        target.hint = null;
    }
}
