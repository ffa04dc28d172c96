/*
 * Runs a dialog that checks an SMS code and then binds the phone number. onCreateView starts a
 * 60-second resend countdown on a main-thread Handler, and the resend link asks for a new code.
 * The confirm button chains three steps: the code check, the account update through one of two
 * endpoints, then a local Realm write and a refresh of any visible ModifyProfileFragment.
 * setPhoneNumber, and setBindMode when needed, must be called before the dialog is shown, since
 * onCreateView and every request read those fields. One ProgressDialog stays up from the code
 * check until the bind result arrives.
 */
package com.midevo.bookshelf.fragment.login;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.fragment.ModifyProfileFragment;
import com.midevo.bookshelf.model.UserProfile;
import com.midevo.bookshelf.model.UserSocial;
import com.midevo.bookshelf.model.Valid;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.ThirdSignWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Url;

import java.util.List;

import io.realm.Realm;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Second step of binding a phone number (after BindPhoneNumberFragment sent the SMS code): the
 * code is checked, then the number is stored on the account (the third-party endpoint for WeChat
 * accounts, modifyProfile otherwise) and in the local profile. In bind mode (reached from the
 * password row) SetPwdFragment follows, so the user can go on to set a password.
 */
public class SendCodeFragment extends BaseDialogFragment {

    /**
     * The only message type the countdown Handler handles; removing messages with it cancels every
     * pending tick.
     */
    private static final int RESEND_WHAT = 1;

    private TextView phoneTextView;
    private EditText verifyCodeEditText;
    private TextView resendMsgTextView;
    private Button confirmButton;
    private ProgressDialog progressDialog;

    private String phoneNumber;
    private boolean bindMode;
    private Handler countdownHandler;
    /**
     * Seconds left before a resend is allowed. Zero means the resend link is active, so
     * onResendClick uses this value as its lock.
     */
    private int countdownSeconds = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the dialog with the app's own theme instead of the default dialog style.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SignUpB uses the same layout; here the hint is replaced and the email line hidden
        // because only the phone case applies.
        View view = inflater.inflate(R.layout.fragment_reset_pwb, container, false);
        phoneTextView = (TextView) view.findViewById(R.id.phoneTextView);
        verifyCodeEditText = (EditText) view.findViewById(R.id.verifyCodeEditText);
        resendMsgTextView = (TextView) view.findViewById(R.id.resendMsgTextView);
        confirmButton = (Button) view.findViewById(R.id.confirmButton);
        ((TextView) view.findViewById(R.id.hint)).setText("验证码已发送到你的手机，请注意查收");
        view.findViewById(R.id.email_txt).setVisibility(View.GONE);
        // phoneNumber must already be set through setPhoneNumber, otherwise the line stays empty.
        phoneTextView.setText(phoneNumber);

        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so it cannot be closed while a request runs; the result paths below
        // dismiss it once the chain ends.
        progressDialog.setCancelable(false);

        // Stays disabled until the code field holds text; the watcher trims it, so spaces alone
        // never enable the button.
        confirmButton.setEnabled(false);
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmButton.setEnabled(!verifyCodeEditText.getText().toString().trim().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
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
        // The previous step has just sent the SMS, so the countdown starts at once.
        initHandler();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the page view with the time kept in the base class's duration field.
        SegmentUtils.trackSegmentEvent("P038个人资料－绑定手机验证页", SegmentUtils.withDuration(duration));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued ticks so that no countdown message reaches this fragment after its views
        // are gone.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(RESEND_WHAT);
        }
    }

    private void initHandler() {
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A tick that arrives after the fragment left its activity is ignored, because
                // getResources and getString need an attached fragment.
                if (getActivity() == null || msg.what != RESEND_WHAT) {
                    return;
                }
                // Example from 60: the first tick shows 60 and each later tick shows one less. The
                // tick showing 1 leaves 0, and the next tick, about 60 seconds after the start,
                // restores the link.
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
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessage(RESEND_WHAT);
    }

    private void resetResendButton() {
        // Cancels any queued tick first, so a reset after a failed resend stops the countdown at
        // once instead of letting it run on.
        countdownHandler.removeMessages(RESEND_WHAT);
        countdownSeconds = 0;
        resendMsgTextView.setTextColor(Color.argb(255, 60, 90, 140));
        resendMsgTextView.setText(getString(R.string.resendMsg));
    }

    private void onResendClick() {
        // Ignored while counting. countdownSeconds only reaches 0 through resetResendButton, which
        // also clears queued ticks, so starting here never runs two countdowns.
        if (countdownSeconds != 0) {
            return;
        }
        // The countdown starts before the request. If the server refuses or the call fails,
        // resetResendButton ends it so the user can retry at once.
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessage(RESEND_WHAT);
        Valid valid = new Valid();
        valid.setMobile_number(phoneNumber);
        // The resend goes through the third-party module on the mirror URL, while the check in
        // onConfirmClick uses the user module. A 200 reply changes nothing and lets the countdown
        // run on.
        RetroHelper.createThirdUser(Url.currentUsersMirror).sendCode(valid, new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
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

    private void onConfirmClick() {
        // Trimmed to match the watcher's test, so the code is sent without surrounding spaces.
        String code = verifyCodeEditText.getText().toString().trim();
        progressDialog.setMessage("正在验证...");
        progressDialog.show();
        RetroHelper.createUser(Url.currentUsers).sendCode(phoneNumber, code, new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                if (getActivity() == null) {
                    return;
                }
                // On success the progress dialog stays up and bindPhone only changes its message,
                // so the user sees one continuous wait.
                if (baseWrap.getHead().getCode() == 200) {
                    bindPhone();
                } else {
                    progressDialog.dismiss();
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

    private void bindPhone() {
        progressDialog.setMessage("正在绑定...");
        // A profile with an openid is updated through the third-party endpoint, and any other
        // profile through the plain profile update. Both paths end in onBindResult or
        // onBindFailure, which dismiss the progress dialog.
        String openid = MyApplication.getUserProfile().getOpenid();
        if (openid != null) {
            UserSocial social = new UserSocial();
            social.setOpenid(openid);
            social.setMobile_number(phoneNumber);
            RetroHelper.createThirdUser(Url.currentUsersMirror).updateThirdUserMsg(social, new Callback<ThirdSignWrap>() {
                @Override
                public void success(ThirdSignWrap result, Response response) {
                    onBindResult(result.getHead().getCode() == 200, result.getHead().getMsg());
                }

                @Override
                public void failure(RetrofitError error) {
                    onBindFailure();
                }
            });
        } else {
            UserProfile profile = new UserProfile(UserProfile.TYPE_UPDATE_PERSONALMSG);
            profile.setMobile_number(phoneNumber);
            RetroHelper.createUser(Url.currentUsers).modifyProfile(profile, new Callback<BaseWrap>() {
                @Override
                public void success(BaseWrap result, Response response) {
                    onBindResult(result.getHead().getCode() == 200, result.getHead().getMsg());
                }

                @Override
                public void failure(RetrofitError error) {
                    onBindFailure();
                }
            });
        }
    }

    private void onBindFailure() {
        // A reply that arrives after the dialog left its activity is dropped before any UI call.
        if (getActivity() == null) {
            return;
        }
        progressDialog.dismiss();
        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
    }

    private void onBindResult(boolean ok, String msg) {
        if (getActivity() == null) {
            return;
        }
        progressDialog.dismiss();
        if (!ok) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The local profile is written in a transaction on the default Realm, which is closed
        // right after. SetPwdFragment reads this number, so the write has to happen before that
        // dialog opens below.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyApplication.getUserProfile().setMobile_number(phoneNumber);
            }
        });
        realm.close();
        Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();

        // The profile screen underneath shows the bound number at once.
        List<Fragment> fragments = getFragmentManager().getFragments();
        // The null check covers a manager that returns no list; only ModifyProfileFragments with a
        // live view are refreshed.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ModifyProfileFragment && fragment.getView() != null) {
                    ((ModifyProfileFragment) fragment).refreshPhoneView();
                }
            }
        }
        // In bind mode the password dialog is shown first through this fragment's manager, and
        // then this dialog closes.
        if (bindMode) {
            new SetPwdFragment().show(getFragmentManager(), "dialogFragment");
        }
        dismiss();
    }

    /**
     * Must be called before show: onCreateView displays the number and every request sends it.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * True when binding was started from the password row: setting a password follows.
     */
    public void setBindMode(boolean bindMode) {
        this.bindMode = bindMode;
    }
}
