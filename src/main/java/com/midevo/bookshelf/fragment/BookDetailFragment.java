/*
 * Dialog that shows one book's details in a vertical list built by BookDetailAdapter, with a back
 * button that dismisses it. The caller passes in the book with setBook before the view is created.
 * onCreateView binds the views, and initRecyclerView then builds the layout manager, the adapter
 * and the item spacing.
 */
package com.midevo.bookshelf.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.BookDetailAdapter;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.utils.SimpleUtils;

public class BookDetailFragment extends DialogFragment {

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    private int index;
    private DouBanBook book;
    private double[] values;

    private LinearLayoutManager layoutManager;
    private BookDetailAdapter adapter;

    public BookDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Stored only in this field. initRecyclerView hands whatever value is here to the adapter
     * once, when the view is created.
     */
    public void setBook(DouBanBook book) {
        this.book = book;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app theme for the dialog. setStyle must run here, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_detail, container, false);
        ButterKnife.inject(this, view);
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new BookDetailAdapter(getActivity());
        adapter.setBook(book);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The value -1 means not yet computed. The 15 dp spacing is converted to pixels on the
            // first offset request and reused after that.
            int bottomSpacing =-1;
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (-1 == bottomSpacing) {
                    bottomSpacing = SimpleUtils.dpToPx(getActivity(), 15);
                }
                // Rows tagged Explore.TYPE_DELETE get no added spacing. Every other row gets
                // bottomSpacing below it.
                if(view.getTag() !=null && view.getTag().equals(Explore.TYPE_DELETE))
                    outRect.top = 0;
                else
                    outRect.bottom = bottomSpacing;
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @OnClick(R.id.backImageButton)
    public void onBackClick(){
        dismiss();
    }
}
