/*
 * Handles the first step of password recovery: the user enters a phone number or email address, a
 * verification code is requested, and on success ResetPWB is opened and this dialog closes. The
 * confirm button stays disabled while the field is empty. On confirm, a non-cancelable progress
 * dialog is shown and the input's format picks the request path. Email input goes through an Rx
 * captcha call, and the returned data is handed to ResetPWB as the code to expect. Other input
 * goes through the Retrofit user module and leaves ResetPWB in phone mode.
 */
package com.midevo.bookshelf.fragment.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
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
import com.midevo.bookshelf.model.Valid;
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

public class ResetPWA extends BaseDialogFragment {

    @InjectView(R.id.phoneEditText)
    EditText accountEditText;

    @InjectView(R.id.confirmButton)
    Button confirmButton;

    /**
     * Created in onCreateView for Url.currentUsers and used only on the phone-number path, so
     * onConfirmClick relies on the view having been created.
     */
    private RetroHelper.UserModule userModule;
    /**
     * Created non-cancelable in initViews, so the user cannot close it and only the request
     * callbacks dismiss it.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with the app theme makes the dialog use the app's normal styling.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must follow inflation because it looks up the ids inside this view; initViews
        // then needs the injected fields to be non-null.
        final View view = inflater.inflate(R.layout.fragment_reset_pwa, null);
        ButterKnife.inject(this, view);
        initViews();
        userModule = RetroHelper.createUser(Url.currentUsers);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sends the page event with the inherited duration value when the fragment detaches.
        SegmentUtils.trackSegmentEvent("P005找回密码页", SegmentUtils.withDuration(duration));
    }

    private void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        // Enables confirm only for non-empty text; deleting the last character leaves "" and
        // disables the button again.
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!accountEditText.getText().toString().isEmpty()) {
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

    @OnClick(R.id.confirmButton)
    public void onConfirmClick() {
        SegmentUtils.trackWithContext(getActivity(), "Q016找回密码－输入手机号", null);
        progressDialog.setMessage("请稍后");
        progressDialog.show();
        // 发送验证码
        String phone = accountEditText.getText().toString();
        if (android.util.Patterns.EMAIL_ADDRESS.matcher(phone).matches()) {
            ApiService.UserApi api = ApiService.createUserAdapter();
            Account account = new Account();
            account.setAccount(accountEditText.getText().toString());
            account.setType("forgetPassword");
            // Results are observed on the main thread so the callbacks can update views and show
            // dialogs.
            api.captcha(account).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioResult<String>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // If the fragment was detached while the request ran, there is no context for
                    // the toast or fragment manager, so the callback returns early.
                    if (getActivity() == null) {
                        return;
                    }
                    progressDialog.dismiss();
                    Tools.showToast(getActivity(), e.getMessage());
                }

                @Override
                public void onNext(RioResult<String> stringRioResult) {
                    if (getActivity() == null) {
                        return;
                    }
                    // ResetPWB reads its mode, expected code and address when it builds its view,
                    // so all of them are set before show.
                    ResetPWB resetPWB = new ResetPWB();
                    resetPWB.setEmailMode(true);
                    resetPWB.setExpectedCode(stringRioResult.getData());
                    resetPWB.setPhoneNumber(accountEditText.getText().toString());
                    resetPWB.show(getFragmentManager(), "dialogFragment");
                    progressDialog.dismiss();
                    dismiss();
                }
            });
        } else {
            Valid valid = new Valid();
            valid.setType("forget");
            valid.setMobile_number(accountEditText.getText().toString());

            userModule.sendValid(valid, new Callback<BaseWrap>() {
                @Override
                public void success(BaseWrap baseWrap, Response response) {
                    if (getActivity() != null) {
                        // Only head code 200 counts as sent. Any other code shows the server's
                        // message and keeps this dialog open for another attempt.
                        if (baseWrap.getHead().getCode() == 200) {
                            ResetPWB resetPWB = new ResetPWB();
                            resetPWB.setPhoneNumber(accountEditText.getText().toString());
                            resetPWB.show(getFragmentManager(), "dialogFragment");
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
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed outside the activity check so the non-cancelable dialog does not
                    // stay on screen after a network failure.
                    progressDialog.dismiss();
                }
            });

        }

    }

    @OnClick(R.id.backImageView)
    public void onBackClick() {
        dismiss();
    }

}
