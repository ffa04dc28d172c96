package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Field and method binding for {@link MyShowBookFragment}.  This class is used by ButterKnife to generate
 * views bound to fields and methods on the {@link MyShowBookFragment} target class.
 */
public class MyShowBookFragment$$ViewInjector {

    /**
     * Bind fields and methods on the {@code target} object from the given {@code source} object.
     *
     * @param finder The object to use for field and method binding.
     * @param target The target object of the binding.
     * @param source The source for field and method binding.
     */
    public static void inject(final ButterKnife.Finder finder, final MyShowBookFragment target, Object source) {
        // All three views are required. A missing id, or a view whose type differs from the
        // field's, makes binding fail.
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = (ListView) view;
        view = finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
        target.ptrFrame = (PtrClassicFrameLayout) view;
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = (EmptyView) view;
    }

    /**
     * Reset all the fields on the {@code target} instance of {@code MyShowBookFragment} to null.
     *
     * @param target The target object of the binding.
     */
    public static void reset(MyShowBookFragment target) {
        // Drops the view references so they are not held after the fragment's view is destroyed.
        target.listView = null;
        target.ptrFrame = null;
        target.emptyView = null;
    }
}
