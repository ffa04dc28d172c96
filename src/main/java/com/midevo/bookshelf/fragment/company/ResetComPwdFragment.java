/*
 * Presents a dialog for changing the account password. Once the views are bound, the save button
 * is enabled only while all three fields hold text. On save the code checks that the new password
 * matches its confirmation and has at least six characters, then sends the old and new passwords
 * to the user API. The reply is handled on the main thread: success closes the dialog, an error
 * shows its message, and both hide the progress dialog. onDestroyView cancels a pending request
 * and hides the progress dialog so neither outlives the views.
 */
package com.midevo.bookshelf.fragment.company;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.Account;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.utils.Tools;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ResetComPwdFragment extends DialogFragment {

    private ProgressDialog progressDialog;

    private Subscription subscription;

    @InjectView(R.id.oldPasswordEditText)
    EditText oldPasswordEditText;

    @InjectView(R.id.newPasswordEditText)
    EditText newPasswordEditText;

    @InjectView(R.id.confirmPasswordEditText)
    EditText confirmPasswordEditText;

    @InjectView(R.id.saveButton)
    Button saveButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog window is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_com_pwd, container,
                false);
        ButterKnife.inject(this, view);
        // The watchers and the save listener read the injected fields, so ButterKnife.inject must
        // run before both.
        bindTextWatchers();
        bindSaveButton();
        initProgressDialog();

        return view;
    }

    private void initProgressDialog() {

        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot back out of the spinner while the request runs. Only
        // the response handlers or onDestroyView dismiss it.
        progressDialog.setCancelable(false);
    }

    private void bindTextWatchers() {

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String oldPassword = oldPasswordEditText.getText().toString();
                String newPassword = newPasswordEditText.getText().toString();
                String confirmPassword = confirmPasswordEditText.getText().toString();
                // Recomputed on every edit in any of the three fields. For example, clearing the
                // confirmation disables the button even when the other two fields are filled.
                // Before the first edit, the button's state comes from the layout.
                if (oldPassword.isEmpty() || newPassword.isEmpty()
                        || confirmPassword.isEmpty()) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        oldPasswordEditText.addTextChangedListener(textWatcher);
        newPasswordEditText.addTextChangedListener(textWatcher);
        confirmPasswordEditText.addTextChangedListener(textWatcher);

    }

    private void bindSaveButton() {

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String oldPassword = oldPasswordEditText.getText().toString();
                String newPassword = newPasswordEditText.getText().toString();
                String confirmPassword = confirmPasswordEditText.getText().toString();

                // The checks run in order, so a mismatch is reported before length. For example,
                // "abc" and "abcd" get the mismatch message although both are shorter than six.
                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(getActivity(), "两次输入的新密码不一致", Toast.LENGTH_SHORT)
                            .show();
                } else if (newPassword.length() < 6
                        || confirmPassword.length() < 6) {
                    Toast.makeText(getActivity(), "新密码长度不得小于六位", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    progressDialog.setMessage("正在保存...");
                    progressDialog.show();
                    resetPassword(oldPassword, newPassword);
                }

            }
        });

    }

    private void resetPassword(String oldPassword, String newPassword) {

        ApiService.UserApi userApi = ApiService.createUserAdapter();

        Account account = new Account();
        account.setNew_password(newPassword);
        account.setOld_password(oldPassword);

        // The result is observed on the main thread so the handlers can touch the dialogs. The
        // subscription is kept so onDestroyView can cancel it.
        subscription = userApi.resetEamilPassword(account, MyApplication.getInstance().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RioResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // An error leaves the dialog open with the entered values, so the user can
                        // try again.
                        progressDialog.dismiss();
                        Tools.showToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(RioResult rioResult) {

                        progressDialog.dismiss();
                        // Any emitted RioResult counts as success. Its content is not inspected
                        // before the dialog closes.
                        dismiss();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a late response from reaching the handlers after the views and
        // dialog are gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.backImageButton)
    public void closeDialog() {
        dismiss();
    }

}
