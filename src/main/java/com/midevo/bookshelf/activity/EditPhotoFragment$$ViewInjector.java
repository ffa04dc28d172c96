/*
 * Binds the views and click handlers of EditPhotoFragment from a layout reached through a
 * ButterKnife Finder, and later clears those view fields again. inject looks up each id as a
 * required view and casts it into the matching target field. For next, tips, back, mainLay and
 * add_book it also attaches a debouncing click listener that calls the target's handler method.
 * reset nulls the eleven view fields. The activity calls ButterKnife.inject after setContentView,
 * so every id must already exist in the inflated layout.
 */
package com.midevo.bookshelf.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.cropper.CropperView;
import com.midevo.bookshelf.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class EditPhotoFragment$$ViewInjector
{
    /**
     * Each description string names the field or method that needs the id, and ButterKnife puts it
     * in the error raised when a required view is missing from source.
     */
    public static void inject(ButterKnife.Finder finder, final EditPhotoFragment target, Object source)
    {
        target.gpuimg = ((GPUImageView)finder.findRequiredView(source, R.id.gpuimg, "field 'gpuimg'"));
        // One lookup serves both the field and the click listener, so the same view instance is
        // stored and wired.
        View nextView = finder.findRequiredView(source, R.id.next, "field 'next' and method 'setNext'");
        target.next = ((TextView)nextView);
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so setNext cannot start two save-and-publish runs from a double tap.
        nextView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.setNext();
            }
        });
        target.dot_frame = ((RelativeLayout)finder.findRequiredView(source, R.id.dot_frame, "field 'dot_frame'"));
        target.patternList = ((RecyclerView)finder.findRequiredView(source, R.id.pattern_list, "field 'patternList'"));
        target.pic = ((ImageView)finder.findRequiredView(source, R.id.pic, "field 'pic'"));
        target.findBookLsit = ((RecyclerView)finder.findRequiredView(source, R.id.find_book_lsit, "field 'findBookLsit'"));
        target.booksLay = ((RelativeLayout)finder.findRequiredView(source, R.id.books_lay, "field 'booksLay'"));
        target.emptyTxt = ((TextView)finder.findRequiredView(source, R.id.emptyTxt, "field 'emptyTxt'"));
        target.title = ((TextView)finder.findRequiredView(source, R.id.title, "field 'title'"));
        View tipsView = finder.findRequiredView(source, R.id.tips, "field 'tipsImageView' and method 'tipsClick'");
        target.tipsImageView = ((ImageView)tipsView);
        tipsView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.tipsClick();
            }
        });
        target.cropper = ((CropperView)finder.findRequiredView(source, R.id.cropper, "field 'cropper'"));
        // back, mainLay and add_book have no field on the target; only their click listener is
        // attached, so the view reference is not kept.
        finder.findRequiredView(source, R.id.back, "method 'setBack'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.setBack();
            }
        });
        finder.findRequiredView(source, R.id.mainLay, "method 'mainLayClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.mainLayClick();
            }
        });
        finder.findRequiredView(source, R.id.add_book, "method 'setAdd'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.setAdd();
            }
        });
    }
    
    /**
     * Nulls only the fields set by inject; the click listeners set on the views are left in place.
     */
    public static void reset(EditPhotoFragment target)
    {
        target.gpuimg = null;
        target.next = null;
        target.dot_frame = null;
        target.patternList = null;
        target.pic = null;
        target.findBookLsit = null;
        target.booksLay = null;
        target.emptyTxt = null;
        target.title = null;
        target.tipsImageView = null;
        target.cropper = null;
    }
}
