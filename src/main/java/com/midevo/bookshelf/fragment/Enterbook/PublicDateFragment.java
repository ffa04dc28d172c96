/*
 * Lets the user enter a year and month, or switch to a single free-text field, and hands the
 * result back as a string. The host sets a listener and, optionally, a starting year and month
 * before the view is created; refreshDisplay copies those into the text views. Confirm builds the
 * result, passes it to the listener, hides the keyboard and dismisses. Cancel notifies the
 * listener, hides the keyboard and dismisses.
 */
package com.midevo.bookshelf.fragment.Enterbook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class PublicDateFragment extends DialogFragment {

    /**
     * onDateSelected receives either a "year-month" string or the raw free-text entry; onCancel
     * fires only from the cancel button.
     */
    public interface OnDateSelectListener {

        void onDateSelected(String result);

        void onCancel();

    }

    @InjectView(R.id.newContentLayout)
    View newContentLayout;
    @InjectView(R.id.yearTextView)
    TextView yearTextView;
    @InjectView(R.id.mounthTextView)
    TextView mounthTextView;
    @InjectView(R.id.oldTextView)
    TextView oldTextView;
    @InjectView(R.id.changeTextView)
    TextView changeTextView;
    @InjectView(R.id.confirmTextView)
    TextView confirmTextView;

    private OnDateSelectListener listener;

    /**
     * Seeded into the text views when the view is created, so setYear and setMonth only show if
     * called before that.
     */
    private String year = "2015";
    private String month = "01";

    /**
     * True while the year and month inputs are shown; onChangeClick flips it and onConfirm reads
     * it to pick the result.
     */
    private boolean newMode = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publicdata, null);
        ButterKnife.inject(this, view);
        refreshDisplay();
        return view;
    }

    private void refreshDisplay() {
        if (year != null)
            yearTextView.setText(year);

        if (mounthTextView != null) {
            mounthTextView.setText(month);
        }

    }

    @OnClick(R.id.cancelTextView)
    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The year field's window token serves here because every view in the dialog shares that
        // window.
        inputMethodManager.hideSoftInputFromWindow(yearTextView.getWindowToken(), 0);
        this.dismiss();
    }

    @OnClick(R.id.confirmTextView)
    public void onConfirm() {
        String date = "";
        if (newMode) {

            // These literal defaults fill in for blank entries, not the values set through setYear
            // and setMonth.
            String year = "2015";
            String mounth = "01";

            if (!yearTextView.getText().toString().isEmpty()) {
                year = yearTextView.getText().toString();
            }

            if (!mounthTextView.getText().toString().isEmpty()) {
                mounth = mounthTextView.getText().toString();
                // Only a one-character month is padded: year "2014" and month "7" give "2014-07",
                // while "12" gives "2014-12". Neither part is range-checked.
                if (mounth.length() == 1) {
                    mounth = "0" + mounth;
                }
            }
            date = year + "-" + mounth;
        } else {
            date = oldTextView.getText().toString();
        }

        if (listener != null) {
            listener.onDateSelected(date);
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(yearTextView.getWindowToken(), 0);
        this.dismiss();


    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @OnClick(R.id.changeTextView)
    public void onChangeClick() {
        // Swaps which input is visible and the button's label. Text in the hidden input is not
        // cleared, so it returns if the user switches back.
        if (newMode) {
            newMode = false;
            changeTextView.setText(R.string.enterbook_changeToNew);
            oldTextView.setVisibility(View.VISIBLE);
            newContentLayout.setVisibility(View.GONE);
        } else {
            newMode = true;
            changeTextView.setText(R.string.enterbokk_changeToOld);
            oldTextView.setVisibility(View.GONE);
            newContentLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A tap outside the dialog does not close it, so a stray touch cannot dismiss it without
        // notifying the listener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
