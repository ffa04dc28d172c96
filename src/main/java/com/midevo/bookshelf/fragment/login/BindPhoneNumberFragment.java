/*
 * Shows a dialog where the user enters a phone number and asks for a verification code. The OK
 * button is enabled only while the field holds exactly 11 characters, and onSendCodeClick checks
 * the trimmed length again before sending. sendCode posts the number to the third-party user
 * module while a progress dialog shows. On a 200 reply it opens SendCodeFragment with the number
 * and bindMode and closes itself; otherwise it shows the server's message or a network error.
 * setBindMode has to be called before the code is sent for the flag to reach SendCodeFragment.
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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.model.Valid;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.Url;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BindPhoneNumberFragment extends BaseDialogFragment{
    @InjectView(value = R.id.phoneNumber)
    EditText phoneNumber;
    @InjectView(value = R.id.ok_btn)
    Button ok_btn;
    private ProgressDialog progressDialog;

    private boolean bindMode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone_number, container, false);
        ButterKnife.inject(this,view);
        watchPhoneInput();
        return view;
    }

    @OnClick(value = R.id.ok_btn)
    void onSendCodeClick() {
        if(validatePhoneNumber()) {
            requestCode();
        }
    }

    private void requestCode() {
         phoneNumber.getText().toString();
        sendCode(phoneNumber.getText().toString());
    }

    private void watchPhoneInput() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check counts the raw text, while validatePhoneNumber trims it first. So 11
                // characters that include a trailing space enable the button but then fail
                // validation.
                if(phoneNumber.getText().toString().length()==11){
                    ok_btn.setEnabled(true);
                }else{
                    ok_btn.setEnabled(false);
                }
            }
        };
        phoneNumber.addTextChangedListener(textWatcher);
    }

    private void sendCode(final String phone) {
        // A new progress dialog is built for each request, and both callbacks dismiss this same
        // instance.
        progressDialog = new ProgressDialog(getActivity());
        Valid valid = new Valid();
        valid.setMobile_number(phone);

        RetroHelper.ThirdUserModule module = RetroHelper.createThirdUser(
                Url.currentUsersMirror);
        progressDialog.setMessage("正在发送验证码");
        progressDialog.show();
        module.sendCode(valid, new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                handleResponse(baseWrap,response);
            }

            public void handleResponse(BaseWrap baseWrap, Response response) {
                // getActivity() is null once the fragment has detached, so a late reply is ignored
                // instead of touching a UI that is gone.
                if(getActivity()!=null) {
                    progressDialog.dismiss();
                    if (baseWrap.getHead().getCode() == 200) {
                        SendCodeFragment scf=new SendCodeFragment();
                        // This reads the field's current text, not the phone argument that was
                        // sent.
                        scf.setPhoneNumber(phoneNumber.getText().toString());
                        scf.setBindMode(bindMode);
                        scf.show(getFragmentManager(), "dialogFragment");
                        // This dialog closes after the next one is shown, so the code-entry step
                        // takes its place.
                        dismiss();
                    }else {
                        Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(getActivity()!=null) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean validatePhoneNumber() {
        boolean result = false;
        String number = phoneNumber.getText().toString().trim();
        // Only the length is checked, and any 11 characters pass. A 10-character entry shows the
        // format error and sends nothing.
        if (number.length() != 11) {
            Toast.makeText(getActivity(), R.string.phoneFormatError, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    @OnClick(value = R.id.back)
    public void onCloseClick() {
        dismiss();
    }

    public void setBindMode(boolean bindMode) {
        this.bindMode = bindMode;
    }

}
