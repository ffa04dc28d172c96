/*
 * Shows a dialog pinned to the bottom of the screen that offers a remarks action, a modify action
 * and cancel for one book. Callers set the book id, the initial modify flag and optional listeners
 * before showing it. onCreateView binds the views and wraps each action so that the caller's
 * listener runs and then the dialog closes. It then renders the modify label from the flag and
 * asks the server whether the book can be modified; that reply can overwrite the label later.
 * Cancel only records an analytics event and closes the dialog.
 */
package com.midevo.bookshelf.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.wrapper.SimpleWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookOptionFragment extends DialogFragment {

    @InjectView(R.id.remarksTextView)
    TextView remarksTextView;
    @InjectView(R.id.modifyTextView)
    TextView modifyTextView;
    @InjectView(R.id.optionLine)
    View optionLine;

    /**
     * These are read at tap time, not at view creation. So they may be set at any point before the
     * user taps.
     */
    View.OnClickListener remarksListener;
    View.OnClickListener modifyListener;

    /**
     * Decides the modify label only until the status request answers.
     */
    private boolean canModify = false;
    /**
     * onCreateView reads this when it starts the status request, so it has to be set before the
     * dialog is shown.
     */
    private String bookId;

    /**
     * Set remarks clickListener
     */
    public void setRemarksListener(View.OnClickListener remarksListener) {
        this.remarksListener = remarksListener;
    }

    /**
     * Set modify clickListener
     */
    public void setModifyListener(View.OnClickListener modifyListener) {
        this.modifyListener = modifyListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_option, container, false);
        ButterKnife.inject(this, rootView);

        remarksTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed. The tap then only closes the dialog.
                if (remarksListener != null) {
                    remarksListener.onClick(v);
                }
                dismiss();
            }
        });

        modifyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyListener != null) {
                    modifyListener.onClick(v);
                }
                dismiss();
            }
        });

        // Gives the label its state at once, so it is not left with layout text while the request
        // is pending.
        updateModifyView();
        loadBookStatus();
        return rootView;
    }


    /**
     * The enabled state uses the correction label and dark text. The disabled state uses the
     * second label and grey text, and setEnabled(false) keeps taps from reaching the modify
     * wrapper.
     */
    private void updateModifyView() {
        if (canModify) {
            modifyTextView.setEnabled(true);
            modifyTextView.setText("纠错或补充出版信息");
            modifyTextView.setTextColor(Color.parseColor("#111111"));
        } else {
            modifyTextView.setText("书籍信息审核中");
            modifyTextView.setEnabled(false);
            modifyTextView.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void loadBookStatus() {
        // The token is read from the application instance when the call is made. The reply comes
        // back on the callback after onCreateView has returned.
        RetroHelper.createModifyBookModule().getBookStatus(bookId, MyApplication.getInstance().getToken(), new Callback<SimpleWrap>() {
            @Override
            public void success(SimpleWrap simpleWrap, Response response) {
                handleBookStatus(simpleWrap, response);
            }

            public void handleBookStatus(SimpleWrap simpleWrap, Response response) {
                // The dialog may be detached before the reply arrives. With no activity, the
                // update is skipped.
                if (getActivity() != null) {
                    // The server value decides the state whatever canModify was. Only the exact
                    // string "true" enables the action; any other value disables it.
                    if (simpleWrap.getData().equals("true")) {
                        modifyTextView.setEnabled(true);
                        modifyTextView.setText("纠错或补充出版信息");
                        modifyTextView.setTextColor(Color.parseColor("#111111"));
                    } else {
                        modifyTextView.setText("书籍信息审核中");
                        modifyTextView.setEnabled(false);
                        modifyTextView.setTextColor(Color.parseColor("#999999"));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the label keeps the state set from canModify, and a short toast is
                // shown if the fragment is still attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Makes the window full width with wrapped height, pinned to the bottom. It uses the dialog
     * theme as the animation style and lets an outside tap cancel the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog;
        dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }


    @OnClick(R.id.cancelTextView)
    public void onCancelClicked() {
        // The event name is passed to analytics exactly as written, with no extra properties.
        SegmentUtils.trackEvent("T029修订按钮-点击“取消”", null);
        dismiss();
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * This only matters if it is called before onCreateView. Later calls change nothing that is
     * already on screen.
     */
    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

}
