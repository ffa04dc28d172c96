/*
 * Lets the current user change their password in a dialog. The save button is enabled only while
 * all three fields are non-empty. A tap checks that the new password and its confirmation match
 * and are at least 6 characters long, then shows a progress dialog and sends the old and new
 * passwords with the user's mobile number. A 200 response closes the dialog; any other response or
 * a network error shows a toast and leaves it open.
 */
package com.midevo.bookshelf.fragment;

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

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.UserProfile;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Url;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ModifyPasswordFragment extends BaseDialogFragment {

    @InjectView(R.id.oldPasswordEditText)
    EditText oldPasswordEditText;
    @InjectView(R.id.newPasswordEditText)
    EditText newPasswordEditText;
    @InjectView(R.id.confirmPasswordEditText)
    EditText confirmPasswordEditText;
    @InjectView(R.id.saveButton)
    Button saveButton;
    /**
     * Created for the current-user endpoint in onCreateView and used by changePassword.
     */
    private RetroHelper.UserModule userModule;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modifypassword, null);
        ButterKnife.inject(this, view);

        // This setup runs after inject because the watchers and the button listener use the
        // injected fields.
        userModule = RetroHelper.createUser(Url.currentUsers);
        setupPasswordWatchers();
        setupSaveButton();
        initProgressDialog();

        return view;
    }

    /**
     * Sends a page event carrying duration when the dialog detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P039个人资料－修改密码页", SegmentUtils.withDuration
                (duration));
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    /**
     * Checks run in order: mismatch first, then length. For example, abc12 typed twice matches but
     * has 5 characters, so the length toast shows, while abc123 against abc124 gets the mismatch
     * toast.
     */
    private void setupSaveButton() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String oldPass = oldPasswordEditText.getText().toString();
                String newPass = newPasswordEditText.getText().toString();
                String confirmPass = confirmPasswordEditText.getText().toString();
                if (!newPass.equals(confirmPass)) {
                    Toast.makeText(getActivity(), "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                } else if (newPass.length() < 6 || confirmPass.length() < 6) {
                    Toast.makeText(getActivity(), "新密码长度不得小于六位", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.setMessage("正在保存...");
                    progressDialog.show();

                    // The progress dialog stays up until a changePassword callback closes it.
                    changePassword(oldPass, newPass);
                }
            }
        });
    }

    /**
     * Builds a change-password profile with the stored mobile number plus the old and new
     * passwords.
     */
    private void changePassword(String oldPass, String newPass) {
        UserProfile userProfile = new UserProfile(UserProfile.TYPE_CHANGE_PASSWORD);
        userProfile.setMobile_number(MyApplication.getUserProfile().getMobile_number());
        userProfile.setOldpassword(oldPass);
        userProfile.setPassword(newPass);
        userModule.modifyProfile(userProfile, new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                // Skipped entirely once the fragment is detached, including closing the progress
                // dialog.
                if (getActivity() != null) {
                    // Only head code 200 closes the screen. Otherwise the server's message is
                    // shown and the fields keep their input for another try.
                    if (baseWrap.getHead().getCode() == 200) {
                        Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast
                                .LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    // A network failure closes the progress dialog and shows a short message.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "修改密码失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * One watcher is shared by all three fields, so editing any of them rechecks all three. Text
     * counts as empty only at length 0, so spaces alone enable save.
     */
    private void setupPasswordWatchers() {
        TextWatcher passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!oldPasswordEditText.getText()
                        .toString()
                        .isEmpty() && !newPasswordEditText.getText()
                        .toString()
                        .isEmpty() && !confirmPasswordEditText.getText()
                        .toString()
                        .isEmpty()) {

                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        oldPasswordEditText.addTextChangedListener(passwordWatcher);
        newPasswordEditText.addTextChangedListener(passwordWatcher);
        confirmPasswordEditText.addTextChangedListener(passwordWatcher);
    }

    /**
     * Only dismisses; unlike the comment dialog, it never finishes the host.
     */
    @OnClick(R.id.backImageButton)
    public void onCloseClick() {
        dismiss();
    }
}
