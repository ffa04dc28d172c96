package com.midevo.bookshelf.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.midevo.bookshelf.activity.AgreementFragment;
import com.midevo.bookshelf.fragment.company.ComSign;
import com.midevo.bookshelf.model.ThirdUserInfo;
import com.midevo.bookshelf.model.Valid;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.segment.analytics.Properties;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * First sign-up step: collects phone and password, requests a verification code, then hands off to
 * SignUpB. WeChat login follows a separate path that ends either in the main screen or in SignUpC.
 */
public class SignUpA extends BaseLogin {
    @InjectView(R.id.phone)
    EditText phoneEditText;
    @InjectView(R.id.passwd)
    EditText passwordEditText;
    @InjectView(R.id.signup_btn)
    Button signupBtn;
    @InjectView(R.id.agreementTextView)
    TextView agreementTextView;
    ThirdUserInfo thirdUserInfo;
    private SignUpC.OnSignUpFinishListener finishListener;
    private String code;
    /**
     * When true, the code given through setCode is passed to SignUpB along with the third-party
     * flag.
     */
    private boolean thirdPartyLogin=false;
    @OnClick(R.id.signup_btn)
    void onSignUpClick()
    {

        if(checkInput())
        {
            goToNextStep();
        }
    }

    @OnClick(R.id.org_sign)
    void onOrgSignClick()
    {
        ComSign comSign=new ComSign();
        comSign.show(getFragmentManager(),"signOrg");
    }


    /**
     * Rejects a trimmed phone length other than 11 and a trimmed password shorter than 6. A toast
     * is shown for the first failing rule only.
     */
    private boolean checkInput()
    {
       if(phoneEditText.getText().toString().trim().length()!=11)
        {
            Toast.makeText(getActivity(), R.string.phoneFormatError, Toast.LENGTH_SHORT).show();
            return false;
        }else if (passwordEditText.getText().toString().trim().length()<6){
           Tools.showToast(getActivity(),"密码长度要大于6位哦");
           return false;
       }
    return true;
    }

    @OnClick(R.id.cancel)
    void onCancelClick()
    {
        dismiss();
    }


    private void goToNextStep()
    {

        String phone=phoneEditText.getText().toString();
        String password=passwordEditText.getText().toString();
        // Sends the phone text trimmed. The next step opens only from this request's
        // success callback.
        sendValidCode(phoneEditText.getText().toString().trim());

        SegmentUtils.trackWithContext(getActivity(), "M106邀请码-输入手机号密码注册",null);
    }


    public static SignUpA newInstance3()
    {
        return new SignUpA();
    }
@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v=inflater.inflate(R.layout.fragment_sign_up,container,false);
        ButterKnife.inject(this, v);
        // The social service and WeChat handler must exist before the WeChat click handler or
        // onActivityResult use them.
        initSocialSdk();
        initTextWatchers();

        initAgreementText();
        return v;
    }

    private void initSocialSdk() {
        shareService = UMServiceFactory.getUMSocialService("com.umeng.login");
        weixinHandler = new UMWXHandler(getActivity(),"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        weixinHandler.addToSocialSDK();
    }


    UMSocialService shareService;

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P003注册页", SegmentUtils.withDuration(duration));
    }

    private void initAgreementText() {
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.agreementHint));
        // colour everything after the first five characters of the hint
        builder.setSpan(colorSpan, 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTextView.setText(builder);
        // Opens the agreement with setShowOkButton(false), the reading-only mode used from sign-up.
        agreementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("Q011注册－阅读隐私协议",(Properties) null);
                AgreementFragment agreementFragment = new AgreementFragment();
                agreementFragment.setShowOkButton(false);
                agreementFragment.show(getFragmentManager(), "dialogFragment");
            }
        });
    }


    private void initTextWatchers()
    {
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button once the phone is non-empty and the untrimmed password has at
                // least 6 characters. On click, checkInput still applies the 11-digit rule and
                // trims the password, so six spaces enable the button but are rejected there.
                if(!phoneEditText.getText().toString().isEmpty()&&passwordEditText.getText().toString().length()>=6)
                    signupBtn.setEnabled(true);
                else
                    signupBtn.setEnabled(false);
            }
        };

        // One watcher is shared by both fields, so an edit to either re-evaluates both conditions.
        phoneEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);
    }


    /**
     * Requests a "register" verification code for the number. The progress dialog stays up until
     * one of the callbacks dismisses it.
     */
    private void sendValidCode(String mobileNumber) {
        Valid valid=new Valid();
        valid.setMobile_number(mobileNumber);
        valid.setType("register");
        RetroHelper.UserModule user=RetroHelper.createUser(Url.currentUsers);
        progressDialog.setMessage("正在发送验证码");
        progressDialog.show();
        user.sendValid(valid, new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
              handleValidResponse(baseWrap, response);
            }
            public void handleValidResponse(BaseWrap result, Response response) {
               // The response can arrive after the fragment is detached. Returning early avoids a
               // null activity, and the dialog is left as it is.
               if(getActivity()==null)
                   return;
                progressDialog.dismiss();
                // Only head code 200 advances. Any other code shows the server message and keeps
                // this step open.
                if (result.head.getCode()==200) {

                    SignUpB signUpB=new SignUpB();
                    signUpB.setPhone(phoneEditText.getText().toString().trim());
                    signUpB.setPassword(passwordEditText.getText().toString());
                    if(thirdPartyLogin) {
                        signUpB.setCode(code);
                        signUpB.setThirdPartyLogin(true);
                    }
                    else
                        signUpB.setThirdPartyLogin(false);
                    signUpB.show(getFragmentManager(),"dialogFragment");
                    // The finish listener is handed on to SignUpB, and this step then dismisses
                    // itself.
                    signUpB.setFinishListener(finishListener);
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), result.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(getActivity()==null)
                    return ;
                progressDialog.dismiss();
                Toast.makeText(getActivity(),R.string.networkError,Toast.LENGTH_SHORT).show();

            }
        });

    }

    @OnClick(R.id.weixin_login_layout)
    public void onWeixinLoginClick(){

        weixinHandler.setRefreshTokenAvailable(false);
        doOauthLogin(SHARE_MEDIA.WEIXIN);

    }
    private void doOauthLogin(SHARE_MEDIA media) {

        shareService.doOauthVerify(getActivity(), media, new SignUpA$4(this, media));
    }

    private UMWXHandler weixinHandler;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so any later callback must not touch them.
        ButterKnife.reset(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the SSO result to the handler registered for this request code. Codes with no
        // handler are ignored.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void setFinishListener(SignUpC.OnSignUpFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setThirdPartyLogin(boolean thirdPartyLogin) {
        this.thirdPartyLogin = thirdPartyLogin;
    }
}
