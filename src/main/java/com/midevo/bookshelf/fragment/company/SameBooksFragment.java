/*
 * Shows a dialog fragment whose layout holds one text view; onCreateView inflates the layout and
 * then binds textView from it.
 */
package com.midevo.bookshelf.fragment.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;

public class SameBooksFragment extends BaseDialogFragment {

    @InjectView(R.id.textView)
    TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_same_booksragment, container, false);

        // Binding must follow inflation, because the text view is looked up inside the returned
        // view; until this call textView is null.
        ButterKnife.inject(this, view);
        
        return view;
    }
}
