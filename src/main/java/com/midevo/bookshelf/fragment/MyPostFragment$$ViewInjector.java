package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Field and method binding for {@link MyPostFragment}.  This class is used by ButterKnife to generate
 * views bound to fields and methods on the {@link MyPostFragment} target class.
 */
public class MyPostFragment$$ViewInjector {

    /**
     * Bind fields and methods on the {@code target} object from the given {@code source} object.
     *
     * @param finder The object to use for field and method binding.
     * @param target The target object of the binding.
     * @param source The source for field and method binding.
     */
    public static void inject(final ButterKnife.Finder finder, final MyPostFragment target, Object source) {
        View view;
        // findRequiredView fails if the layout lacks this id, and the string names the field and
        // method in that error. The back button is bound both as a field and to onClick.
        view = finder.findRequiredView(source, R.id.backImageButton, "field 'backImageButton' and method 'onClick'");
        target.backImageButton = (ImageButton) view;
        // The debouncing listener drops taps that follow too closely, so dismiss is not triggered
        // repeatedly by a quick double tap.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick();
                    }
                });

        // Each cast must match the view type in the layout, or binding throws.
        view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.titleTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.mypost_list, "field 'mypostList'");
        target.mypostList = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
        target.ptrFrame = (PtrClassicFrameLayout) view;
        view = finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
        target.emptyMessage = (TextView) view;
        view = finder.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
        target.emptyLay = (LinearLayout) view;
    }

    /**
     * Reset all the fields on the {@code target} instance of {@code MyPostFragment} to null.
     *
     * @param target The target object of the binding.
     */
    public static void reset(MyPostFragment target) {
        // Called from onDestroyView through ButterKnife.reset, so the fragment keeps no views
        // after they are destroyed.
        target.backImageButton = null;
        target.titleTextView = null;
        target.mypostList = null;
        target.ptrFrame = null;
        target.emptyMessage = null;
        target.emptyLay = null;
    }
}
