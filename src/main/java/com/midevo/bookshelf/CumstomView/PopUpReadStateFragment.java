/*
 * Bottom popup for choosing a book's reading state: not read, reading or read. The caller sets the
 * current state and a listener, then shows the shared instance. onCreateView puts a check on the
 * current state. Tapping a row moves the check, reports the new state to the listener only when it
 * differs from the current one, logs analytics and dismisses; cancel reports -1. onDetach logs a
 * dismissal made without a choice and clears the listener, so state and listener have to be set
 * again before each show.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SegmentUtils;

public class PopUpReadStateFragment extends DialogFragment {

    /**
     * 0 means no, 1 reading, 2 read and -1 none. Both the initial check and the change test in
     * onStateClick read it.
     */
    private int state;


    public void setState(int s) {
        state = s;
    }

    public interface OptionClick {
        void onOptionSelected(int n);
    }

    /**
     * Set by any tap in onStateClick, cancel included, so onDetach can tell a choice apart from a
     * dismissal by touching outside the dialog or pressing back.
     */
    private boolean stateChosen = false;

    private OptionClick optionClickListener;

    public void setOptionClickListener(OptionClick optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    @InjectView(value = R.id.no)
    TextView no;
    @InjectView(value = R.id.ing)
    TextView ing;
    @InjectView(value = R.id.yes)
    TextView yes;

    @InjectView(value = R.id.no_check)
    ImageView noCheck;
    @InjectView(value = R.id.ing_check)
    ImageView ingCheck;
    @InjectView(value = R.id.yes_check)
    ImageView yesCheck;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.popup_read_state, null);
        ButterKnife.inject(this, v);

        // Only the current state's check is made visible here; -1 or any other value leaves the
        // checks as they were inflated.
        switch (state) {
            case -1:
                break;
            case 0:
                showCheck(noCheck);
                break;
            case 1:
                showCheck(ingCheck);
                break;
            case 2:
                showCheck(yesCheck);
                break;
        }


        return v;
    }

    private void showCheck(ImageView img) {
        img.setVisibility(View.VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =

                super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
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


    @OnClick(value = {R.id.no_lay, R.id.ing_lay, R.id.yes_lay, R.id.cancel})
    public void onStateClick(View view) {
        // Clears all three checks first, so exactly one is visible after the switch, or none after
        // cancel.
        hideAllChecks();
        stateChosen = true;
        switch (view.getId()) {
            case R.id.no_lay:
                showCheck(noCheck);
                // Picking the current state again fires no callback. For example, with state 1,
                // tapping the reading row only logs and dismisses.
                if (state != 0) {
                    optionClickListener.onOptionSelected(0);
                }

                dismiss();
                break;
            case R.id.ing_lay:
                //Segment埋点
                SegmentUtils.trackEvent("T024书籍详情－阅读状态标注在读", null);

                showCheck(ingCheck);
                if (state != 1) {
                    optionClickListener.onOptionSelected(1);
                }

                dismiss();
                break;
            case R.id.yes_lay:
                //Segment埋点
                SegmentUtils.trackEvent("T025书籍详情－阅读状态标注已读", null);

                showCheck(yesCheck);
                if (state != 2) {
                    optionClickListener.onOptionSelected(2);
                }

                dismiss();
                break;
            case R.id.cancel:
                //Segment埋点
                SegmentUtils.trackEvent("T023书籍详情－阅读状态点击取消", null);

                // Reported on every cancel with no comparison against state. As with the rows, the
                // listener has to be set or this call fails.
                optionClickListener.onOptionSelected(-1);
                dismiss();
                break;
        }
    }

    private void hideAllChecks() {
        noCheck.setVisibility(View.GONE);
        ingCheck.setVisibility(View.GONE);
        yesCheck.setVisibility(View.GONE);
    }



    @Override
    public void onDetach() {
        //Segment埋点
        if (!stateChosen) {
            SegmentUtils.trackEvent("T026书籍详情－点击空白退出阅读状态", null);
        }
        // Reset so the next show of the shared instance starts with no choice made; clearing the
        // listener drops the reference to the caller.
        stateChosen = false;
        optionClickListener = null;
        super.onDetach();
    }

    /**
     * One shared fragment: state carries over between shows and the listener is cleared on close,
     * so callers set both again each time.
     */
    private static PopUpReadStateFragment instance;

    /**
     * Creates the one shared fragment on first call, without locking, and returns that same object
     * on every later call.
     */
    public static PopUpReadStateFragment getInstance() {
        if (instance == null) {
            instance = new PopUpReadStateFragment();
        }
        return instance;
    }
}
