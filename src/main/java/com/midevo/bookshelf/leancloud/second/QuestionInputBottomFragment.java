/*
 * Shows a transparent dialog pinned to the bottom of the screen, where the user types a reply to a
 * question and sends it as an event on the default EventBus. onCreateView binds the views, styles
 * the window, opens the soft keyboard and then wires the listeners. setInitialText must be called
 * before the view is created, because the text is read while the listeners are wired;
 * setQuestionId must be called before sending, because the id is read at send time. A text-change
 * subscription keeps the send view enabled only while the input holds text. In onDestroyView the
 * subscription is cancelled and the current text is handed to the action listener.
 */
package com.midevo.bookshelf.leancloud.second;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarQuestionEvent;
import com.midevo.bookshelf.leancloud.second.utils.SoftInputUtils;
import com.midevo.bookshelf.leancloud.second.view.EmotionEditText;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.jakewharton.rxbinding.widget.RxTextView;

import de.greenrobot.event.EventBus;

import rx.Subscriber;
import rx.Subscription;

public class QuestionInputBottomFragment extends DialogFragment {

    private InputBottomFragment.OnActionListener actionListener;
    private String initialText;

    public interface OnActionListener {
        void onInputFinished(String text);
    }

    @InjectView(R.id.inputEditText)
    EmotionEditText inputEditText;
    @InjectView(R.id.cancelTextView)
    TextView cancelTextView;
    @InjectView(R.id.sendTextView)
    TextView sendTextView;

    private Subscription textSubscription;

    private String questionId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_fragment_bottom_question,
                null);

        ButterKnife.inject(this, rootView);

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout draw its own background,
        // Gravity.BOTTOM anchors the dialog to the bottom edge, and a touch outside cancels it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        // Posting to the view's queue delays the keyboard until the view is attached and the
        // current layout pass has run, so the input can take focus.
        sendTextView.post(new Runnable() {
            @Override
            public void run() {
                SoftInputUtils.showSoftInput(getActivity(), inputEditText);
            }
        });

        setupListeners();

        return rootView;
    }

    private void setupListeners() {
        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), R.string.message_is_null,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Clearing the text makes the text-change subscriber disable the send view;
                    // the delayed runnable turns it back on one second later.
                    inputEditText.setText("");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendTextView.setEnabled(true);
                        }
                    }, 1000);
                    // The event carries action code 6, the typed text and the id from
                    // setQuestionId, which is null if that setter was never called.
                    EventBus.getDefault().post(
                            new InputBottomBarQuestionEvent(
                                    6,
                                    content, getQuestionId()));

                    QuestionInputBottomFragment.this.dismiss();
                }
            }
        });

        // RxBinding's textChanges emits the current text as soon as it is subscribed, so the send
        // view starts disabled on an empty input and then follows every edit.
        textSubscription = RxTextView.textChanges(inputEditText).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CharSequence charSequence) {
                if (inputEditText.getText().toString().isEmpty()) {
                    sendTextView.setEnabled(false);
                } else {
                    sendTextView.setEnabled(true);
                }
            }
        });

        // 如果有之前的文字记录，覆盖掉
        if (initialText != null) {
            inputEditText.setText(initialText);
            // The cursor goes after the last character, for example index 5 for a five-character
            // text; because the subscription already exists, setting the text here also enables
            // send.
            inputEditText.setSelection(initialText.length());
        }
    }


    @Override
    public void onResume() {

        super.onResume();
        // Sized here, when the dialog window exists and is showing, to the full screen width with
        // a height that wraps the content.
        getDialog().getWindow().setLayout(ScreenUtil.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    @Override
    public void onDestroyView() {
        if (actionListener != null) {
            // The listener gets whatever text remains at teardown, which is empty after a
            // successful send because the send path clears the input before dismissing.
            actionListener.onInputSaved(inputEditText.getText().toString());
        }
        // Unsubscribing before super stops further text events from reaching views that are being
        // released.
        if (textSubscription != null && !textSubscription.isUnsubscribed()) {
            textSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.cancelTextView)
    public void cancel() {
        dismiss();
    }

    public void setActionListener(InputBottomFragment.OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }
}
