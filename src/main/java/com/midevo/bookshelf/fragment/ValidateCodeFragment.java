/*
 * Shows a dialog that asks for an invitation code, checks it with the server and, on success,
 * opens the first sign-up step carrying that code. The confirm button is enabled only while the
 * field has text; confirm shows a blocking spinner, records an analytics event and validates the
 * code with the user's token. On head code 200 it records a second event and shows SignUpA with
 * the code, the third-party-login flag and the listener set through setOnSignUpFinishListener;
 * other codes show the server's message. The other clickable views open InvitationCodeFragment or
 * close this dialog.
 */
package com.midevo.bookshelf.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.login.SignUpA;
import com.midevo.bookshelf.fragment.login.SignUpC;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ValidateCodeFragment extends DialogFragment{

    @InjectView(R.id.validateCodeEditText)
    EditText validateCodeEditText;
    @InjectView(R.id.confirmButton)
    Button confirmButton;
    /**
     * Not injected: built in onCreateView from the activity and not cancelable, so the user waits
     * for the validation callback.
     */
    ProgressDialog progressDialog;
    @InjectView(R.id.applyForCode)
    TextView applyForCode;
    @InjectView(R.id.icon)
    ImageView icon;

    /**
     * Passed on to SignUpA when validation succeeds; stays null if setOnSignUpFinishListener is
     * never called.
     */
    private SignUpC.OnSignUpFinishListener onSignUpFinishListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_validatecode, null);

        ButterKnife.inject(this, view);
        initProgressDialog();
        initTextWatcher();
        initPlaceholder();
        return view;
    }

    private void initPlaceholder() {
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    private void initTextWatcher() {
        validateCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only while the field holds at least one character; whitespace
                // counts.
                confirmButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.confirmButton)
    public void confirm() {

        SegmentUtils.trackWithContext(getActivity(),
                "Q006注册－输入邀请码", null);

        progressDialog.setMessage("请稍后...");
        progressDialog.show();
        RetroHelper.InvitationModule invitationModule = RetroHelper.createInvitationModule();
        // Captured final so the success callback can hand the same code to SignUpA; the text is
        // sent as typed, without trimming.
        final String code = validateCodeEditText.getText().toString();
        invitationModule.validate(code, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                if(getActivity() != null) {
                    // Closed before the result is read, so the spinner goes away for both success
                    // and a rejected code.
                    progressDialog.dismiss();
                    if(baseWrap.getHead().getCode() == 200) {

                        SegmentUtils.trackWithContext(getActivity(),
                                "Q007注册－邀请码验证", null);

                        SignUpA signUpFragment = new SignUpA();
                        signUpFragment.setFinishListener(onSignUpFinishListener);
                        signUpFragment.setCode(code);
                        signUpFragment.setThirdPartyLogin(true);
                        // This dialog is not dismissed, so it remains beneath SignUpA.
                        signUpFragment.show(getFragmentManager(), "signA");
                    } else {
                        Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(getActivity() != null) {
                    progressDialog.dismiss();
                    // Network, HTTP and conversion failures all arrive as RetrofitError, so each
                    // shows the generic network message.
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.applyForCode)
    public void showInvitationCodeDialog() {
        new InvitationCodeFragment().show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.backImageView)
    public void back() {
        dismiss();
    }

    /**
     * Read only when the server accepts the code, so it must be set before that answer arrives.
     */
    public void setOnSignUpFinishListener(SignUpC.OnSignUpFinishListener onSignUpFinishListener) {
        this.onSignUpFinishListener = onSignUpFinishListener;
    }
}
