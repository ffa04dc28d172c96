/*
 * Handles the code step of sign-up in a dialog. onCreateView wires the shared code layout, keeps
 * confirm disabled until a code is typed and starts a 60-second resend countdown on a Handler.
 * Confirming sends the phone and the code to the user module. On a 200 it builds the next dialog
 * from the values the caller passed through the setters, which must be set before show, and then
 * closes itself. Resending asks the same module for a new register code and ends the countdown
 * early when that request fails.
 */
package com.midevo.bookshelf.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.Valid;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Url;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Second sign-up step: the SMS code SignUpA had sent to the phone. A code the server accepts
 * opens SignUpC with the phone, the password and, when the invitation code was already validated
 * (thirdPartyLogin), that code. The code can be sent again after a 60 second countdown.
 */
public class SignUpB extends BaseLogin {

    /**
     * Message type of the countdown Handler; removing messages with it cancels every pending tick.
     */
    private static final int RESEND_WHAT = 1;

    private TextView phoneTextView;
    private EditText verifyCodeEditText;
    private TextView resendMsgTextView;
    private Button confirmButton;

    private String phone;
    private String password;
    /**
     * Invitation code from an earlier step. It is forwarded to SignUpC only when thirdPartyLogin
     * is true.
     */
    private String code;
    private boolean thirdPartyLogin = false;
    /**
     * Handed on to SignUpC unchanged; this class never calls it.
     */
    private SignUpC.OnSignUpFinishListener finishListener;

    /**
     * Created once in onCreateView and shared by the confirm and resend requests.
     */
    private RetroHelper.UserModule userModule;
    private Handler countdownHandler;
    /**
     * Seconds left before a resend is allowed. 0 means the link is active, and it is the only
     * value at which onResendClick goes ahead.
     */
    private int countdownSeconds = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_pwb, container, false);
        phoneTextView = (TextView) view.findViewById(R.id.phoneTextView);
        verifyCodeEditText = (EditText) view.findViewById(R.id.verifyCodeEditText);
        resendMsgTextView = (TextView) view.findViewById(R.id.resendMsgTextView);
        confirmButton = (Button) view.findViewById(R.id.confirmButton);
        ((TextView) view.findViewById(R.id.hint)).setText("验证码已发送到你的手机，请注意查收");
        // Only the phone line of the shared layout is used here.
        view.findViewById(R.id.email_txt).setVisibility(View.GONE);

        userModule = RetroHelper.createUser(Url.currentUsers);
        phoneTextView.setText(phone);
        setupInput();

        view.findViewById(R.id.backTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        resendMsgTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResendClick();
            }
        });
        initHandler();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P003注册验证页", SegmentUtils.withDuration(duration));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops queued ticks once the views go away.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(RESEND_WHAT);
        }
    }

    private void setupInput() {
        confirmButton.setEnabled(false);
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so whitespace alone keeps the button disabled.
                confirmButton.setEnabled(!verifyCodeEditText.getText().toString().trim().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initHandler() {
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Ticks that arrive after detachment are skipped, because getResources and
                // getString need an attached fragment.
                if (getActivity() == null || msg.what != RESEND_WHAT) {
                    return;
                }
                // Starting from 60, the ticks show 60 down to 1 one second apart. The next tick
                // then finds 0 and restores the link.
                if (countdownSeconds > 0) {
                    resendMsgTextView.setTextColor(getResources().getColor(R.color.main_hint_color));
                    resendMsgTextView.setText(getString(R.string.canResendMsg, countdownSeconds));
                    countdownSeconds--;
                    countdownHandler.sendEmptyMessageDelayed(RESEND_WHAT, 1000);
                } else {
                    resetResendButton();
                }
            }
        };
        startCountdown();
    }

    private void startCountdown() {
        // Clears any tick still queued, so only one countdown chain is ever pending.
        countdownHandler.removeMessages(RESEND_WHAT);
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessage(RESEND_WHAT);
    }

    private void resetResendButton() {
        // Runs both at the natural end of the countdown and after a failed resend, so the link
        // becomes usable again at once.
        countdownHandler.removeMessages(RESEND_WHAT);
        countdownSeconds = 0;
        resendMsgTextView.setTextColor(Color.argb(255, 60, 90, 140));
        resendMsgTextView.setText(getString(R.string.resendMsg));
    }

    /**
     * Asks the server whether the code is the one it sent to this phone.
     */
    void onConfirmClick() {
        SegmentUtils.trackWithContext(getActivity(), "Q004注册－输入验证码", null);
        final String validCode = verifyCodeEditText.getText().toString().trim();
        // progressDialog comes from BaseLogin. Each result path below dismisses it before doing
        // anything else.
        progressDialog.setMessage("正在验证...");
        progressDialog.show();
        userModule.sendCode(phone, validCode, new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                if (baseWrap.getHead().getCode() == 200) {
                    showNextStep();
                } else {
                    Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showNextStep() {
        // SignUpC always gets thirdPartyLogin false here. This class's own flag only decides
        // whether the invitation code is passed on and marked as prefilled.
        SignUpC signUpC = new SignUpC();
        signUpC.setMobileNumber(phone);
        signUpC.setPassword(password);
        signUpC.setThirdPartyLogin(false);
        if (thirdPartyLogin) {
            signUpC.setInvitationCode(code);
            signUpC.setInvitationPrefilled(true);
        } else {
            signUpC.setInvitationPrefilled(false);
        }
        signUpC.setOnSignUpFinishListener(finishListener);
        // The next dialog is shown through this fragment's manager before this one is dismissed.
        signUpC.show(getFragmentManager(), "dialogFragment");
        dismiss();
    }

    void onResendClick() {
        if (countdownSeconds != 0) {
            return;
        }
        // The countdown restarts before the request. A refusal or a network failure resets it so
        // the user can ask again at once.
        startCountdown();
        Valid valid = new Valid();
        valid.setMobile_number(phone);
        valid.setType("register");
        userModule.sendValid(valid, new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                // A 200 needs no action, because the countdown already running is the feedback.
                if (getActivity() != null && baseWrap.getHead().getCode() != 200) {
                    Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    resetResendButton();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    resetResendButton();
                }
            }
        });
    }

    /**
     * Must be set before show: onCreateView displays it and both requests send it.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Not used here except to pass it on to SignUpC.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The invitation code already validated before SignUpA (ValidateCodeFragment).
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * True when setCode holds a validated invitation code; SignUpC then does not ask for one.
     */
    public void setThirdPartyLogin(boolean thirdPartyLogin) {
        this.thirdPartyLogin = thirdPartyLogin;
    }

    public void setFinishListener(SignUpC.OnSignUpFinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
