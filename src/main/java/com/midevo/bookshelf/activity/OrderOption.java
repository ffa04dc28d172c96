/*
 * Bottom-anchored dialog offering four sort orders. Each button logs an analytics event, passes a
 * numeric order code to the registered listener if one is set, and then dismisses the dialog. A
 * click made with no listener registered only logs and closes.
 */
package com.midevo.bookshelf.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SegmentUtils;

public class OrderOption extends DialogFragment {

    private OnOrderClickListener listener;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_option, null);
        // Injection attaches the click handlers to this view, so it must run before the view is
        // returned.
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        // Full width and content height, together with the BOTTOM gravity set below, make the
        // dialog sit along the lower edge of the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    @OnClick(R.id.by_time)
    void onByTimeClick() {
        SegmentUtils.trackWithContext(getActivity(),"M051书库－添加时间顺序",null);
        if (null != listener) {
            // The codes sent per button are time 1, author 2, title 4 and publisher 5. Receivers
            // must use the same mapping.
            listener.onOrderSelected(1);
        }
        dismiss();
    }

    @OnClick(R.id.by_author)
    void onByAuthorClick() {
        SegmentUtils.trackWithContext(getActivity(),"M048书库-作者排序",null);
        if (null != listener) {
            listener.onOrderSelected(2);
        }
        dismiss();
    }
    @OnClick(R.id.by_publisher)
    void onByPublisherClick(){
        SegmentUtils.trackWithContext(getActivity(),"M050书库-出版社排序",null);
        if (null != listener) {
            listener.onOrderSelected(5);
        }
        dismiss();
    }
    @OnClick(R.id.by_book_title)
    void onByBookTitleClick(){
        SegmentUtils.trackWithContext(getActivity(),"M049书库-书名排序",null);
        if (null != listener) {
            listener.onOrderSelected(4);
        }
        dismiss();
    }

    public void setOnOrderClickListener(OnOrderClickListener listener){
        this.listener = listener;
    }

    /**
     * Single callback that receives the chosen order code.
     */
    public interface OnOrderClickListener {
        void onOrderSelected(int orderBy);
    }
}
