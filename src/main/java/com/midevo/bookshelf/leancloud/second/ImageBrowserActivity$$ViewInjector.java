/*
 * Binds ImageBrowserActivity's PhotoView field img1 from the layout and wires the download view so
 * that a tap calls saveImage; reset clears only img1, because the download view is never stored.
 */
package com.midevo.bookshelf.leancloud.second;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.bm.library.PhotoView;

public class ImageBrowserActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ImageBrowserActivity target, Object source)
    {
        target.img1 = (PhotoView) finder.findRequiredView(source, R.id.img1, "field 'img1'");
        // The download view is looked up only to attach the listener, so the layout must contain
        // it even though no field keeps it.
        finder.findRequiredView(source, R.id.download, "method 'onClick'").setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(
                            View v
                    )
                    {
                        target.saveImage();
                    }
                }
        );
    }

    public static void reset(ImageBrowserActivity target)
    {
        target.img1 = null;
    }
}
