/*
 * Binds the image view of the tag-image viewer to a TagImageViewFragment. Clicks on the delete and
 * back text views are routed to onDeleteClick and onBackClick through ButterKnife's debouncing
 * listener. reset nulls only the image field, because the buttons are never stored in fields.
 */
package com.midevo.bookshelf.fragment.tag;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class TagImageViewFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.tag.TagImageViewFragment target, Object source)
    {
        // findRequiredView fails with the quoted description if the layout lacks this id.
        target.imageView = (ImageView) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        View view;
        view = finder.findRequiredView(source, R.id.deleteTextView, "method 'onDelete'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(
                    android.view.View p0)
            {
                target.onDeleteClick();
            }
        });
        view = finder.findRequiredView(source, R.id.backTextView, "method 'onBack'");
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

    public static void reset(com.midevo.bookshelf.fragment.tag.TagImageViewFragment target)
    {
        target.imageView = null;
    }
}
