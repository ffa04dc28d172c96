/*
 * Shows the fragment_myshowbook layout in a dialog fragment drawn with the full app theme; its
 * list, refresh frame and empty view fields carry ButterKnife annotations.
 */
package com.midevo.bookshelf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyShowBookFragment extends DialogFragment {

    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is built so it takes the app theme instead of the default dialog
        // look.
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout params from the file are not applied.
        return inflater.inflate(R.layout.fragment_myshowbook,null);
    }
}
