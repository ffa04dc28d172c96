/*
 * Shows the all-books layout as a dialog fragment and runs ButterKnife injection on the inflated
 * view. The view is inflated without attaching it to the container because the fragment manager
 * adds it.
 */
package com.midevo.bookshelf.fragment.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;

public class AllBooksFragment extends BaseDialogFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this dialog
        View v = inflater.inflate(R.layout.fragment_all_books,container,false);
        ButterKnife.inject(this,v);
        return v;
    }
}
