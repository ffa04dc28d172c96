package com.midevo.bookshelf.fragment.shelf;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

/**
 * Full-screen picker for the shelf filter: all, read, reading or unread. The current choice is
 * highlighted from sortType.
 */
public class PickSortFragment extends DialogFragment {

    @InjectView(R.id.allTextView)
    TextView allTextView;

    @InjectView(R.id.sortLinearLayout)
    LinearLayout sortLinearLayout;

    @InjectView(R.id.unreadTextView)
    TextView unreadTextView;

    @InjectView(R.id.readingTextView)
    TextView readingTextView;

    @InjectView(R.id.readTextView)
    TextView readTextView;

    private PickListener pickListener;

    private String sortType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelf_picksort, null);
        ButterKnife.inject(this, view);

        // Must follow inject, since it styles the bound text views.
        updateTabStyles();
        initSortViews();

        return view;
    }

    /**
     * Resets all four tabs to unselected first, so exactly one tab ends up highlighted for a known
     * sortType.
     */
    private void updateTabStyles() {
        allTextView.setBackgroundResource(R.drawable.bg_shelf_picksort_unselected);
        unreadTextView.setBackgroundResource(R.drawable.bg_shelf_picksort_unselected);
        readingTextView.setBackgroundResource(R.drawable.bg_shelf_picksort_unselected);
        readTextView.setBackgroundResource(R.drawable.bg_shelf_picksort_unselected);

        allTextView.setTextColor(getResources().getColor(R.color.main_font_color));
        unreadTextView.setTextColor(getResources().getColor(R.color.main_font_color));
        readingTextView.setTextColor(getResources().getColor(R.color.main_font_color));
        readTextView.setTextColor(getResources().getColor(R.color.main_font_color));

        // Null means "all". Other values must match the strings sent to onSortPicked. Any other
        // value leaves every tab unselected.
        if (sortType == null) {
            allTextView.setTextColor(Color.WHITE);
            allTextView.setBackgroundResource(R.drawable.bg_shelf_picksort_selected);
        } else if (sortType.equals("read")) {
            readTextView.setTextColor(Color.WHITE);
            readTextView.setBackgroundResource(R.drawable.bg_shelf_picksort_selected);
        }else if (sortType.equals("unread")){
            unreadTextView.setTextColor(Color.WHITE);
            unreadTextView.setBackgroundResource(R.drawable.bg_shelf_picksort_selected);
        }else if (sortType.equals("reading")){
            readingTextView.setTextColor(Color.WHITE);
            readingTextView.setBackgroundResource(R.drawable.bg_shelf_picksort_selected);
        }


    }

    private void initSortViews() {
    }

    @OnClick(R.id.allTextView)
    public void onAllClick() {
        // "All" has its own callback rather than onSortPicked(null).
        if (pickListener != null) {
            pickListener.onAllSelected();
        }
        dismiss();
    }

    @OnClick(R.id.readTextView)
    public void onReadClick() {
        if (pickListener != null) {
            pickListener.onSortPicked("read");
        }
        dismiss();
    }

    @OnClick(R.id.readingTextView)
    public void onReadingClick() {
        if (pickListener != null) {
            pickListener.onSortPicked("reading");
        }
        dismiss();
    }

    @OnClick(R.id.unreadTextView)
    public void onUnreadClick(){
        if (pickListener != null) {
            pickListener.onSortPicked("unread");
        }
        dismiss();
    }

    @OnClick(R.id.cancelTextView)
    public void onCancelClick() {
        dismiss();
    }

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }

    /**
     * Call before the view is created. Null selects the "all" tab.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public interface PickListener {
        void onAllSelected();

        /**
         * Type is always one of "read", "reading" or "unread".
         */
        void onSortPicked(String type);
    }

}
