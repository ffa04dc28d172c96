/*
 * Shows the last step of password recovery: the user enters a new password twice and submits it
 * with a code checked earlier. The caller sets mobileNumber, validateCode and emailMode through
 * the setters before the user confirms. onConfirmClick requires the two entries to match and to
 * have at least six characters, then shows the progress dialog. It then sends either an email-mode
 * request through the Rx user API or a phone-mode profile change through the Retrofit user module.
 * Each outcome dismisses the progress dialog; the phone path closes the fragment on a 200 reply,
 * and the email path closes it on any emitted result. Detaching logs a page event with the
 * inherited duration.
 */
package com.midevo.bookshelf.fragment.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.model.Account;
import com.midevo.bookshelf.model.UserProfile;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ResetPWC extends BaseDialogFragment {

    @InjectView(value = R.id.confirmPasswordEditText)
    EditText confirmPasswordEditText;
    @InjectView(value = R.id.newPasswordEditText)
    EditText newPasswordEditText;
    @InjectView(value = R.id.confirmButton)
    Button confirmButton;

    private RetroHelper.UserModule userModule;
    private String mobileNumber;
    private String validateCode;
    private ProgressDialog progressDialog;
    private boolean emailMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen app theme is applied in onCreate, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_pwc, null);
        ButterKnife.inject(this, view);
        setupTextWatchers();
        // The user module is created together with the view, so it exists before the confirm
        // button can be clicked.
        userModule = RetroHelper.createUser(Url.currentUsers);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P007设置新密码页",
                SegmentUtils.withDuration(duration));
    }

    private void setupTextWatchers() {
        // The progress dialog is made here, with the views, because onConfirmClick shows it. It is
        // non-cancelable so it stays up while a request runs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One watcher serves both fields and rechecks both on every change, so the button
                // is enabled only while neither field is empty. For example, typing into the
                // new-password field alone keeps it disabled.
                boolean isValid = !newPasswordEditText.getText().toString().isEmpty() && !confirmPasswordEditText.getText().toString().isEmpty();
                confirmButton.setEnabled(isValid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        confirmPasswordEditText.addTextChangedListener(textWatcher);
        newPasswordEditText.addTextChangedListener(textWatcher);
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    private void resetPasswordByPhone(String password) {
        // The phone path sends the number, the verified code and the new password as a
        // change-password profile update.
        UserProfile userProfile = new UserProfile(UserProfile.TYPE_CHANGE_PASSWORD);
        userProfile.setMobile_number(mobileNumber);
        userProfile.setValidate_code(validateCode);
        userProfile.setPassword(password);
        userModule.modifyProfile(userProfile, new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                handleResponse(baseWrap, response);
            }

            public void handleResponse(BaseWrap baseWrap, Response response) {
                if (getActivity() != null) {
                    // Only a 200 head code counts as success and closes the fragment. Any other
                    // code shows the server's message and leaves the form open for another try.
                    if (baseWrap.getHead().getCode() == 200) {
                        Toast.makeText(getActivity(), "重置密码成功", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        dismiss();
                    } else {
                        Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure closes the progress dialog and shows the error's message.
                if (getActivity() != null) {
                    progressDialog.dismiss();
                    Tools.showToast(getActivity(), error.getMessage());
                }
            }
        });
    }

    @OnClick(value = R.id.confirmButton)
    public void onConfirmClick() {
        SegmentUtils.trackWithContext(getActivity(), "Q018找回密码－新密码确定", null);
        String newPassword = newPasswordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        // The match check runs first, so mismatched entries report the mismatch even when both are
        // short. For example, "abc" and "abd" show the mismatch toast, while "abc" twice reaches
        // the length check and shows the length toast.
        if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(getActivity(), "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if (newPassword.length() < 6 || confirmPassword.length() < 6) {
            Toast.makeText(getActivity(), "密码长度不得小于六位", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage("正在重置密码...");
        progressDialog.show();
        if (emailMode) {
            resetPasswordByEmail(newPassword);
        } else {
            resetPasswordByPhone(newPassword);
        }
    }

    private void resetPasswordByEmail(String password) {
        ApiService.UserApi api = ApiService.createUserAdapter();
        Account account = new Account();
        // In email mode, the value set through setMobileNumber is sent as the account.
        account.setAccount(mobileNumber);
        account.setCaptcha(validateCode);
        account.setPassword(password);

        // observeOn moves the callbacks to the main thread so they can touch the dialogs and show
        // toasts.
        api.forgetEamilPassword(account).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RioResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As on the phone path, a detached fragment skips the UI work, and an
                        // error leaves the form open.
                        if (getActivity() != null) {
                            progressDialog.dismiss();
                            Tools.showToast(getActivity(), e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(RioResult result) {
                        // Any emitted result closes the fragment; the RioResult content is not
                        // inspected.
                        if (getActivity() != null) {
                            progressDialog.dismiss();
                            dismiss();
                        }
                    }
                });
    }

    @OnClick(value = R.id.backTextView)
    public void onBackClick() {
        dismiss();
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setEmailMode(boolean emailMode) {
        this.emailMode = emailMode;
    }
}
