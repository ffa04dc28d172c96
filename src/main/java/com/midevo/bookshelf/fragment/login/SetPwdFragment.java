/*
 * Collects a new password twice and saves it. One TextWatcher enables the button when both fields
 * hold text. onConfirmClick then checks that the two entries match and have at least six
 * characters, and setPassword sends a password-change profile update that carries the number from
 * the locally stored profile. Success closes the dialog; any other result leaves it open with a
 * message.
 */
package com.midevo.bookshelf.fragment.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.model.UserProfile;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Url;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sets a first password on a WeChat account that has none (ModifyProfileFragment opens it when
 * the password row reads "设置密码"). Like ModifyPasswordFragment but without the old password:
 * the new one is typed twice and sent with the bound phone number.
 */
public class SetPwdFragment extends BaseDialogFragment {

    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private Button confirmButton;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_pwc, container, false);
        newPasswordEditText = (EditText) view.findViewById(R.id.newPasswordEditText);
        confirmPasswordEditText = (EditText) view.findViewById(R.id.confirmPasswordEditText);
        confirmButton = (Button) view.findViewById(R.id.confirmButton);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        // One watcher serves both fields and tests both on every edit, so typing in either one
        // re-evaluates the button. The text is not trimmed, so spaces count as input.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmButton.setEnabled(!newPasswordEditText.getText().toString().isEmpty()
                        && !confirmPasswordEditText.getText().toString().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        newPasswordEditText.addTextChangedListener(watcher);
        confirmPasswordEditText.addTextChangedListener(watcher);
        // Starts disabled because the watcher only runs after the first edit.
        confirmButton.setEnabled(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        view.findViewById(R.id.backTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P039个人资料－设置密码页", SegmentUtils.withDuration(duration));
    }

    private void onConfirmClick() {
        String newPass = newPasswordEditText.getText().toString();
        String confirmPass = confirmPasswordEditText.getText().toString();
        // The match is checked before the length, so two different short entries get the mismatch
        // message. For example, the same five-character entry typed twice passes the first test
        // and fails the second because 5 < 6.
        if (!newPass.equals(confirmPass)) {
            Toast.makeText(getActivity(), "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
        } else if (newPass.length() < 6) {
            Toast.makeText(getActivity(), "新密码长度不得小于六位", Toast.LENGTH_SHORT).show();
        } else {
            setPassword(newPass);
        }
    }

    private void setPassword(String password) {
        progressDialog.setMessage("正在保存...");
        progressDialog.show();
        UserProfile userProfile = new UserProfile(UserProfile.TYPE_CHANGE_PASSWORD);
        // The number comes from the local profile, which SendCodeFragment updates just before it
        // opens this dialog in bind mode.
        userProfile.setMobile_number(MyApplication.getUserProfile().getMobile_number());
        userProfile.setPassword(password);
        RetroHelper.createUser(Url.currentUsers).modifyProfile(userProfile, new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                // A reply that arrives after the dialog left its activity is dropped without any
                // UI work.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                if (baseWrap.getHead().getCode() == 200) {
                    Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
                    // Only a 200 closes the dialog. Other codes show the server's message and keep
                    // both fields for another try.
                    dismiss();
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
}
