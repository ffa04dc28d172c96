/*
 * Bottom-anchored dialog that shows one of several button layouts and turns a tap into a call on a
 * listener list the caller supplies. Callers set type, the listener list and, if they want, source
 * before showing it. onCreateView inflates the layout that type picks and injects it, so the
 * generated binder wires whichever buttons that layout holds to onViewClick. onViewClick maps each
 * button id to a listener index, calls that listener and dismisses the dialog. Cancel only records
 * an analytics event chosen by source, then dismisses.
 */
package com.midevo.bookshelf.CumstomView;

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
import butterknife.Optional;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SegmentUtils;

import java.util.List;

public class PopUpPickFragment extends DialogFragment {
    /**
     * 0 selects the default layout; the other accepted values are the three view ids matched in
     * onCreateView.
     */
    private int type = 0;
    /**
     * Indexed by onViewClick at position 0, 1 or 2 depending on the button, so it must hold an
     * entry for the highest index that the inflated layout's buttons can produce.
     */
    List<View.OnClickListener> clickListeners;

    public void setType(int t) {
        type = t;

    }

    public void setClickListeners(List<View.OnClickListener> l) {
        clickListeners = l;
    }


    /**
     * Read only when cancel is tapped, to choose which analytics event to send; null sends none.
     */
    private String source;


    public void setSource(String s) {
        source = s;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = null;
        // Keeps the keyboard hidden and stops the window from resizing or panning for it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // For example, type R.id.post_email inflates popup_post_email. type is read only here, so
        // it has to be set before the view is created.
        switch (type) {
            case 0:
                v = inflater.inflate(R.layout.popup_bookpub, null);
                break;
            case R.id.post_edit:
                v = inflater.inflate(R.layout.popup_post_edit, null);
                break;
            case R.id.post_email:
                v = inflater.inflate(R.layout.popup_post_email, null);
                break;
            case R.id.book_list_edit:
                v = inflater.inflate(R.layout.popup_booklist_edit, null);

        }
        // Binds the buttons through the generated injector; every binding is optional, so buttons
        // missing from this layout are tolerated.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =

                super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        // Full screen width and the height of its content, pinned to the bottom edge by the
        // gravity set below; a tap outside the dialog dismisses it.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Optional
    @OnClick(value = {R.id.report, R.id.barcode, R.id.info, R.id.search, R.id.remark, R.id.delete_booklist, R.id.libary, R.id.cancel})
    public void onViewClick(View view) {
        // Several buttons share an index: info, remark, report and libary all go to listener 0,
        // delete_booklist and barcode go to 1, and search goes to 2.
        switch (view.getId()) {
            case R.id.info:
                notifyListener(0, view);
                break;
            case R.id.delete_booklist:
                notifyListener(1, view);
                break;
            case R.id.remark:
                notifyListener(0, view);
                break;
            case R.id.report:
                notifyListener(0, view);
                break;
            case R.id.libary:
                notifyListener(0, view);
                break;
            case R.id.barcode:
                notifyListener(1, view);
                break;
            case R.id.search:
                notifyListener(2, view);
                break;
            case R.id.cancel:
                // Cancel calls no listener. It logs an event only for the three known sources,
                // then dismisses.
                if (source != null) {
                    if (source.equals("post")) {
                        SegmentUtils.trackEvent("F069发起话题－书籍－取消", null);
                    } else if (source.equals("postBox")) {
                        SegmentUtils.trackEvent("F092话题详情页－“…”按钮－取消", null);
                    } else if (source.equals("mebooklist")) {
                        SegmentUtils.trackEvent("W046我的书单－添加书籍－取消", null);
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * The listener runs before dismiss, so it sees the dialog still attached. An index past the
     * end of the list throws before dismiss is reached.
     */
    private void notifyListener(int i, View v) {
        clickListeners.get(i).onClick(v);
        dismiss();
    }

}
