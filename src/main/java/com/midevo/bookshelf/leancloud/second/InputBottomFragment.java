/*
 * Shows a bottom-anchored dialog for writing a chat message and passes each action to the rest of
 * the app through EventBus, tagged with the conversation id. The host sets the hint, initial text,
 * conversation id and save listener before showing it, because onCreateView reads the first two
 * while wiring the views. Every button posts an event and then dismisses. onDestroyView hands the
 * remaining text to the listener, so an unsent draft survives and a sent message leaves an empty
 * string.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarTextEvent;
import com.midevo.bookshelf.leancloud.second.utils.SoftInputUtils;
import com.midevo.bookshelf.leancloud.second.view.EmotionEditText;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.jakewharton.rxbinding.widget.RxTextView;

import de.greenrobot.event.EventBus;

import rx.Subscriber;
import rx.Subscription;

public class InputBottomFragment extends DialogFragment {

    @InjectView(R.id.inputEditText)
    EmotionEditText inputEditText;
    @InjectView(R.id.pictureImageView)
    ImageView pictureImageView;
    @InjectView(R.id.cameraImageView)
    ImageView cameraImageView;
    @InjectView(R.id.bookImageView)
    ImageView bookImageView;
    @InjectView(R.id.sendTextView)
    TextView sendTextView;
    /**
     * 对话框显示成功后发布文本输入改变的变量
     */
    private Subscription textSubscription;
    /**
     * Receives the leftover text in onDestroyView. It may stay null, in which case the draft is
     * dropped.
     */
    private OnActionListener actionListener;

    private String initialText;//弹出后的初始值
    private String conversationId;
    /**
     * Zero means no hint is applied. Any other value is used as a string resource id.
     */
    private int hintId;
    private final int maxInputLength = 1000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the dialog window sizes the content. The window is then
        // stripped of its title and background and pinned to the bottom, and a touch outside
        // closes it.
        View view = inflater.inflate(R.layout.chat_fragment_bottom, null);
        ButterKnife.inject(this, view);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // 点击取消是否直接退出
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        // Posting to the view's queue delays opening the keyboard until the view is attached and
        // the edit field can take focus.
        sendTextView.post(new Runnable() {
            @Override
            public void run() {
                SoftInputUtils.showSoftInput(getActivity(), inputEditText);
            }
        });
        setupListeners();
        return view;
    }

    private void setupListeners() {
        pictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses event code 0 here, 1 for the camera and 5 for the book button. The
                // conversation id is read at tap time, so it only has to be set before the tap.
                EventBus.getDefault().post(new InputBottomBarEvent(0, getConversationId()));
                dismiss();
            }
        });

        cameraImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new InputBottomBarEvent(1, getConversationId()));
                dismiss();
            }
        });

        bookImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new InputBottomBarEvent(5, getConversationId()));
                dismiss();
            }
        });

        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the field is cleared, because setText("") empties it and fires the
                // text-change callback that disables the send label.
                String message = inputEditText.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(getActivity(), R.string.message_is_null, Toast.LENGTH_SHORT).show();
                } else {
                    inputEditText.setText("");
                    // One second later this re-enables the send label that clearing the field
                    // disabled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendTextView.setEnabled(true);
                        }
                    }, 1000);
                    // Code 3 carries the text and the conversation id. The dismiss that follows
                    // makes onDestroyView report the now-empty field.
                    EventBus.getDefault().post(new InputBottomBarTextEvent(3, message, getConversationId()));
                    dismiss();
                }
            }
        });

        // textChanges emits the current text on subscribe and again on every edit. So the send
        // label starts disabled for an empty field and then tracks each change.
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

        if (hintId != 0) {
            inputEditText.setHint(hintId);
        }

        // Runs after the subscription exists, so initial text also enables the send label. The
        // selection puts the cursor after the last character.
        if (initialText != null) {
            inputEditText.setText(initialText);
            inputEditText.setSelection(initialText.length());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(ScreenUtil.getScreenWidth(getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public void onDestroyView() {

        // Runs before unsubscribing and before super.onDestroyView, while the field is still
        // bound, so the listener gets the final text.
        if (actionListener != null) {
            actionListener.onInputSaved(inputEditText.getText().toString());
        }

        if (textSubscription != null && !textSubscription.isUnsubscribed()) {
            textSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    public void setTextHintId(int hintId) {
        this.hintId = hintId;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    public interface OnActionListener {
        void onInputSaved(String text);

    }
}
