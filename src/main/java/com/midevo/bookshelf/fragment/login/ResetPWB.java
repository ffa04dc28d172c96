/*
 * Handles the second step of password recovery: it shows where the code was sent, checks the code
 * the user enters, and then opens ResetPWC with the address and code. The caller sets the mode,
 * address and, in email mode, the expected code before show. In email mode, the code is compared
 * locally with the expected value. In phone mode, the server checks it through the user module. A
 * main-thread Handler runs a once-per-second countdown on the resend text, and resend is only
 * accepted once the countdown is at zero.
 */
package com.midevo.bookshelf.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.model.Valid;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResetPWB extends BaseDialogFragment {

    @InjectView(R.id.phoneTextView)
    TextView phoneTextView;

    @InjectView(R.id.verifyCodeEditText)
    EditText verifyCodeEditText;

    /**
     * Message code that marks countdown ticks; both the handler and removeMessages match on it.
     */
    public int resendWhat = 1;

    @InjectView(R.id.resendMsgTextView)
    TextView resendMsgTextView;

    @InjectView(R.id.hint)
    TextView hint;

    @InjectView(R.id.email_txt)
    TextView emailTxt;

    @InjectView(R.id.confirmButton)
    Button confirmButton;

    /**
     * Holds either a phone number or an email address, depending on the mode set by the caller.
     */
    private String phoneNumber;
    private Handler countdownHandler;
    private RetroHelper.UserModule userModule;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    /**
     * Read in onCreateView and onConfirmClick, so it must be set before the dialog is shown.
     */
    private boolean isEmailMode = false;

    public void setEmailMode(boolean emailMode) {
        isEmailMode = emailMode;
    }

    public void setExpectedCode(String expectedCode) {
        this.expectedCode = expectedCode;
    }

    /**
     * Holds the code returned by the captcha request; only email mode compares against it.
     */
    private String expectedCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_reset_pwb, null);
        ButterKnife.inject(this, view);
        setupInputViews();
        // Runs after injection because the handler writes to resendMsgTextView, and it starts the
        // countdown at once because a code has just been sent.
        initHandler();
        userModule = RetroHelper.createUser(Url.currentUsers);
        return view;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P006找回密码验证页", SegmentUtils.withDuration(duration));
    }

    private void initHandler() {
        // A Handler created without a looper binds to the current thread, here the UI thread, so
        // ticks can update views directly.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Ticks that arrive after detachment are ignored, and they do not repost, so the
                // chain stops.
                if (getActivity() != null) {
                    if (msg.what == resendWhat) {
                        // Starting from 60, a tick shows 60 and stores 59, then reposts after 1000
                        // ms. The tick that shows 1 stores 0, and the next tick resets the button,
                        // about 60 seconds after the start.
                        if (countdownSeconds > 0) {
                            resendMsgTextView.setTextColor(getResources().getColor(R.color.main_hint_color));
                            resendMsgTextView.setText(getString(R.string.canResendMsg, countdownSeconds));
                            countdownSeconds--;
                            countdownHandler.sendEmptyMessageDelayed(resendWhat, 1000);
                        } else {
                            resetResendButton();
                        }
                    }
                }
            }
        };
        startCountdown();
    }

    private void setupInputViews() {
        // In email mode, the hint text changes and the address is shown in the email view.
        // Otherwise, the number goes into the phone view.
        if (isEmailMode) {
            hint.setText("已将验证码发送到你的邮箱，请注意查收");
            emailTxt.setVisibility(View.VISIBLE);
            emailTxt.setText(phoneNumber);

        } else {
            phoneTextView.setText(phoneNumber);
        }
        // Keeps confirm disabled while no code is entered.
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!verifyCodeEditText.getText().toString().isEmpty()) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @OnClick(R.id.backTextView)
    public void onBackClick() {
        dismiss();
    }


    @OnClick(R.id.confirmButton)
    public void onConfirmClick() {
        SegmentUtils.trackWithContext(getActivity(), "Q017找回密码－输入验证码", null);
        if (isEmailMode) {
            // Exact string match against the captcha result, with no server call; on success, the
            // entered code goes to ResetPWC.
            if (expectedCode.equals(verifyCodeEditText.getText().toString())) {
                ResetPWC resetPWC = new ResetPWC();
                resetPWC.setMobileNumber(phoneNumber);
                resetPWC.setEmailMode(true);
                resetPWC.setValidateCode(verifyCodeEditText.getText().toString());
                resetPWC.show(getFragmentManager(), "dialogFragment");
                dismiss();
            } else {
                Tools.showToast(getActivity(), "验证码错误，请重新输入");
            }
        } else {
            // The server checks the code, and only head code 200 moves on to ResetPWC. Other codes
            // show the server's message and keep this dialog open.
            userModule.sendCode(phoneNumber, verifyCodeEditText.getText().toString(), new Callback<BaseWrap>() {
                @Override
                public void success(BaseWrap baseWrap, Response response) {
                    if (getActivity() != null) {
                        if (baseWrap.getHead().getCode() == 200) {
                            ResetPWC resetPWC = new ResetPWC();
                            resetPWC.setMobileNumber(phoneNumber);
                            resetPWC.setValidateCode(verifyCodeEditText.getText().toString());
                            resetPWC.show(getFragmentManager(), "dialogFragment");
                            dismiss();
                        } else {
                            Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }


    }

    @OnClick(R.id.resendMsgTextView)
    public void onResendClick() {
        // Clicks during the countdown are ignored because the counter is above zero until the
        // final tick.
        if (countdownSeconds == 0) {

            // The countdown restarts before the request, so further clicks are ignored while the
            // request is in flight.
            startCountdown();

            // In email mode a click only restarts the countdown and sends no request.
            if (!isEmailMode) {
                Valid valid = new Valid();
                valid.setType("forget");
                valid.setMobile_number(phoneNumber);

                userModule.sendValid(valid, new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        // A non-200 reply resets the button so the user can retry immediately
                        // instead of waiting out the 60 seconds.
                        if (getActivity() != null && baseWrap.getHead().getCode() != 200) {
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                            resetResendButton();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


        }
    }

    /**
     * Seconds left before resend is allowed; 0 means resend is available.
     */
    private int countdownSeconds = 0;

    public void resetResendButton() {
        // Cancels any pending tick so the countdown cannot overwrite the reset label.
        countdownHandler.removeMessages(resendWhat);
        countdownSeconds = 0;
        resendMsgTextView.setTextColor(Color.argb(255, 60, 90, 140));
        resendMsgTextView.setText(getString(R.string.resendMsg));
    }

    public void startCountdown() {
        // Clears pending ticks first so two tick chains never run at once and count down twice as
        // fast.
        countdownHandler.removeMessages(resendWhat);
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessage(resendWhat);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields once the view is gone.
        ButterKnife.reset(this);

    }
}
