/*
 * Runs the first sign-up screen, which has two paths. On the phone path the input is validated and
 * a "register" verification-code request is sent; only its success opens SignUpB with the phone,
 * the password and, for third-party sign-ups, the stored code. On the WeChat path a Umeng OAuth
 * check is followed by a platform-info fetch, which fills thirdUserInfo and calls the server's
 * third-party login. That login either stores the returned profile and opens NavActivity, or opens
 * SignUpC after a short delay. The paths share progressDialog and the stored flags, and
 * setFinishListener, setCode and setThirdPartyLogin only take effect if called before the code
 * request succeeds.
 */
package com.midevo.bookshelf.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.AgreementFragment;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.activity.WelcomeActivity;
import com.midevo.bookshelf.db.obj.UserProfile;
import com.midevo.bookshelf.fragment.company.ComSign;
import com.midevo.bookshelf.model.ThirdUserInfo;
import com.midevo.bookshelf.model.UserSocial;
import com.midevo.bookshelf.model.Valid;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.ThirdSignWrap;
import com.midevo.bookshelf.model.wrapper.UserWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import io.realm.Realm;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * progressDialog, duration, dismiss and the fragment-manager access used below all come from
 * BaseLogin.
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
    /**
     * Filled by WeChatInfoListener after a successful platform-info fetch. It stays null until
     * then, and loginSocial reads it.
     */
    ThirdUserInfo thirdUserInfo;
    /**
     * Passed on to SignUpB when the code request succeeds. If the setter was never called, null is
     * passed on.
     */
    private SignUpC.OnSignUpFinishListener finishListener;
    /**
     * Forwarded to SignUpB only when thirdPartyLogin is true and ignored otherwise.
     */
    private String code;
    private boolean thirdPartyLogin=false;
    @OnClick(R.id.signup_btn)
    void onSignUpClick()
    {

        // The button can be enabled by the text watcher while input still fails this stricter
        // check. In that case a toast is shown and nothing is sent.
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
     * Both fields are trimmed before measuring. "13800000000" has 11 characters and passes, while
     * " 1380000000 " trims to 10 and is rejected. A six-character password passes and five
     * characters are rejected, with a toast for each failure.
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

        // Records the analytics event as soon as the request is started, whether or not it later
        // succeeds.
        SegmentUtils.trackWithContext(getActivity(), "M106邀请码-输入手机号密码注册",null);
    }


    public static SignUpA newInstance()
    {
        return new SignUpA();
    }
@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // ButterKnife.inject must run before the watcher and agreement setup, because both
        // dereference the injected views.
        View v=inflater.inflate(R.layout.fragment_sign_up,container,false);
        ButterKnife.inject(this, v);
        // Must run before any WeChat tap, because onWeixinLoginClick and onActivityResult use
        // shareService and weixinHandler without null checks.
        initSocialSdk();
        initTextWatchers();

        initAgreementText();
        return v;
    }

    private void initSocialSdk() {
        // Both shareService and weixinHandler are created once per view and reused by every OAuth
        // attempt on this screen.
        shareService = UMServiceFactory.getUMSocialService("com.umeng.login");
        weixinHandler = new UMWXHandler(getActivity(),"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        // Registers the WeChat handler with the Umeng SDK so that doOauthVerify can dispatch to
        // it.
        weixinHandler.addToSocialSDK();
    }


    UMSocialService shareService;

    @Override
    public void onDetach() {
        super.onDetach();
        // Sends the time spent on this page, which BaseLogin keeps in duration, when the fragment
        // leaves its activity.
        SegmentUtils.trackSegmentEvent("P003注册页", SegmentUtils.withDuration(duration));
    }

    private void initAgreementText() {
        // The colour resource is resolved once here and shared by the span for the whole hint.
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.agreementHint));
        // colour everything after the first five characters of the hint
        builder.setSpan(colorSpan, 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTextView.setText(builder);
        // Opens the agreement with setShowOkButton(false), the reading-only mode used from sign-up.
        agreementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("Q011注册－阅读隐私协议", null);
                AgreementFragment agreementFragment = new AgreementFragment();
                agreementFragment.setShowOkButton(false);
                agreementFragment.show(getFragmentManager(), "dialogFragment");
            }
        });
    }


    /**
     * One watcher serves both fields, so an edit to either re-evaluates the button state.
     */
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
                // This check is looser than checkInput: any non-empty phone and an untrimmed
                // password of at least six characters enable the button. For example, phone "1"
                // with password "123456" enables it, and checkInput then rejects the tap.
                if(!phoneEditText.getText().toString().isEmpty()&&passwordEditText.getText().toString().length()>=6)
                    signupBtn.setEnabled(true);
                else
                    signupBtn.setEnabled(false);
            }
        };

        phoneEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);
    }


    /**
     * Builds a Valid of type "register" for the given number and posts it. The progress dialog
     * stays up until success or failure dismisses it.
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
               // If the fragment has already left its activity, the response is dropped before any
               // dialog or view is touched.
               if(getActivity()==null)
                   return;
                progressDialog.dismiss();
                if (result.head.getCode()==200) {

                    SignUpB signUpB=new SignUpB();
                    // The fields are read again when the response arrives, not captured at request
                    // time. The phone is trimmed but the password is passed exactly as typed.
                    signUpB.setPhone(phoneEditText.getText().toString().trim());
                    signUpB.setPassword(passwordEditText.getText().toString());
                    // The stored code only travels to SignUpB together with the third-party flag.
                    // On the phone path SignUpB gets the flag set to false and no code.
                    if(thirdPartyLogin) {
                        signUpB.setCode(code);
                        signUpB.setThirdPartyLogin(true);
                    }
                    else
                        signUpB.setThirdPartyLogin(false);
                    // SignUpB is shown, gets the listener, and only then is this screen dismissed.
                    signUpB.show(getFragmentManager(),"dialogFragment");
                    signUpB.setFinishListener(finishListener);
                    dismiss();
                } else {
                    // Any head code other than 200 shows the server's own message, and the screen
                    // stays open so the user can retry.
                    Toast.makeText(getActivity(), result.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(getActivity()==null)
                    return ;
                progressDialog.dismiss();
                // A transport or parse error only closes the dialog and shows the generic network
                // message.
                Toast.makeText(getActivity(),R.string.networkError,Toast.LENGTH_SHORT).show();

            }
        });

    }

    @OnClick(R.id.weixin_login_layout)
    public void onWeixinLoginClick(){

        // Set on every tap, before the OAuth check starts.
        weixinHandler.setRefreshTokenAvailable(false);
        doOauthLogin(SHARE_MEDIA.WEIXIN);

    }
    private void doOauthLogin(SHARE_MEDIA media) {

        // The listener carries this fragment and the platform, so the later steps can reach its
        // fields from static nested classes.
        shareService.doOauthVerify(getActivity(), media, new WeChatAuthListener(this, media));
    }

    private UMWXHandler weixinHandler;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the four injected fields, so callbacks that arrive after this point must not
        // touch them.
        ButterKnife.reset(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK returns the WeChat authorisation result through the activity result. The handler
        // is looked up by request code and is null for results that are not the SDK's, which are
        // then ignored.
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

    /**
     * Static nested listener that reaches the fragment through the explicit outer field, which all
     * of its nested callbacks also go through.
     */
    private static class WeChatAuthListener implements SocializeListeners.UMAuthListener {
        final SignUpA outer;
        final SHARE_MEDIA media;

        WeChatAuthListener(SignUpA a, SHARE_MEDIA share_media) {
            this.outer = a;
            this.media = share_media;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Toast.makeText(outer.getActivity(), "请稍后", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
            Toast.makeText(outer.getActivity(), "正在登录", Toast.LENGTH_SHORT).show();
            // Fetches the profile for the stored media, not the share_media argument.
            // WeChatInfoListener continues the chain from there.
            outer.shareService.getPlatformInfo(outer.getActivity(), media, new WeChatInfoListener(this));
        }

        /**
         * Builds the server request from the WeChat info. The progress dialog shown here is closed by
         * ThirdLoginCallback.
         */
        void loginThirdUser(final ThirdUserInfo info) {
            // The dialog stays up across the network call.
            outer.progressDialog.setMessage("请稍后");
            outer.progressDialog.show();
            final UserSocial thirdUser = new UserSocial();
            thirdUser.setOpenid(info.getOpenId());
            // The same avatar URL fills both headimg and avatar.
            thirdUser.setHeadimg(info.getThridAvatar());
            thirdUser.setAvatar(info.getThridAvatar());
            thirdUser.setLocation(info.getThridCity());
            // Only "0" maps to female; any other value, such as "1" or "2", becomes male.
            if (info.getThridGender().equals("0")) {
                thirdUser.setSex("female");
            } else {
                thirdUser.setSex("male");
            }
            thirdUser.setNickname(info.getThridUserName());
            thirdUser.setUsername(info.getThridUserName());

            // Sent to the mirror users URL. The callback keeps info so that SignUpC can receive it
            // for new users.
            RetroHelper.createThirdUser(Url.currentUsersMirror).thirdLogin(thirdUser, new ThirdLoginCallback(this, info));
        }

        /**
         * Opens the default Realm, writes the profile in one transaction, and closes the Realm in
         * finally, so it is released even if the transaction throws.
         */
        void saveProfile(final UserProfile userProfile) {
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.executeTransaction(new SaveProfileTransaction(this, userProfile));
            } finally {
                realm.close();
            }
        }


        /**
         * Builds the request from the fragment's thirdUserInfo, so it needs that object filled
         * first. It uses the third-party id and type, not the openid field set by the info
         * listener.
         */
        private void loginSocial() {
            UserSocial user = new UserSocial();
            user.setAvatar(outer.thirdUserInfo.getThridAvatar());
            user.setType(outer.thirdUserInfo.getThridType());
            user.setOpenid(outer.thirdUserInfo.getThridId());
            user.setUsername(outer.thirdUserInfo.getThridUserName());
            user.setLocation(outer.thirdUserInfo.getThridCity());
            RetroHelper.createUser(Url.currentUsers).loginSocial(user, new SocialLoginCallback(this));
        }

        @Override
        public void onError(SocializeException e, SHARE_MEDIA share_media) {
            // Authorisation errors and cancellations only show a toast. No dialog has been opened
            // at these stages, so none needs closing.
            Toast.makeText(outer.getActivity(), "授权错误", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(outer.getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
        }

        /**
         * Receives the WeChat profile map and turns it into the fragment's ThirdUserInfo before
         * starting the server login.
         */
        private static class WeChatInfoListener implements SocializeListeners.UMDataListener {
            final WeChatAuthListener authListener;


            WeChatInfoListener( WeChatAuthListener authListener) {
                this.authListener = authListener;
            }
            @Override
            public void onStart() {
                Toast.makeText(authListener.outer.getActivity(), "获取平台数据开始...", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Anything other than status 200 with a non-null map is only logged, so the user
                // gets no further feedback.
                if (status == 200 && info != null) {
                    authListener.outer.thirdUserInfo = new ThirdUserInfo();
                    authListener.outer.thirdUserInfo.setThridUserName(info.get("nickname").toString());
                    // The location is set only when both parts are non-empty. Province "Guangdong"
                    // with city "Shenzhen" becomes "Guangdong  Shenzhen" with two spaces; if
                    // either part is empty, the city is set to null.
                    if (info.get("province").toString().length() != 0
                            && info.get("city").toString().length() != 0) {
                        authListener.outer.thirdUserInfo
                                .setThridCity(info.get("province") + "  "
                                        + info.get("city").toString());
                    } else {
                        authListener.outer.thirdUserInfo.setThridCity(null);
                    }
                    authListener.outer.thirdUserInfo.setThridAvatar(info.get("headimgurl").toString());

                    authListener.outer.thirdUserInfo.setThridGender(info.get("sex").toString());
                    authListener.outer.thirdUserInfo.setOpenId(info.get("openid").toString());
                    // The freshly stored object is handed on, so loginThirdUser and the fragment
                    // share one instance.
                    authListener.loginThirdUser(authListener.outer.thirdUserInfo);
                } else {
                    Log.d("TestData", "发生错误：" + status);
                }
            }
        }

        /**
         * Handles the third-party login reply. An existing account goes straight into the app, and
         * any other reply continues sign-up in SignUpC.
         */
        private static class ThirdLoginCallback implements Callback<ThirdSignWrap> {

            final WeChatAuthListener authListener;
            final ThirdUserInfo info;

            ThirdLoginCallback(WeChatAuthListener authListener, ThirdUserInfo info) {
                this.authListener = authListener;
                this.info = info;
            }

            @Override
            public void success(ThirdSignWrap thirdSignWrap, Response response) {
                handleThirdLogin(thirdSignWrap, response);
            }

            public void handleThirdLogin(ThirdSignWrap result, Response response) {
                // The reply is dropped if the fragment has left its activity, and the dialog is
                // then left as it is.
                if (authListener.outer.getActivity() == null)
                    return;
                authListener.outer.progressDialog.dismiss();

                // existing account: store the profile and open the main screen
                if (result.getUser().equals("old")) {

                    UserSocial userWrap = result.getData();
                    final UserProfile userProfile = new UserProfile();
                    userProfile.setUsername(userWrap.getUsername());
                    userProfile.setAvatar(userWrap.getAvatar());
                    userProfile.setOpenid(userWrap.getOpenid());
                    userProfile.setUserid(userWrap.getUser_id());
                    userProfile.setType(userWrap.getType());
                    // A missing mobile number is stored as an empty string rather than null.
                    userProfile.setMobile_number(userWrap.getMobile_number() == null ? "" : userWrap
                            .getMobile_number());

                    userProfile.setCity(userWrap.getLocation());
                    userProfile.setSex(userWrap.getSex());
                    userProfile.setLevel(userWrap.getLevel());
                    userProfile.setSource(userWrap.getSource());
                    // The in-memory profile is set before it is persisted and before analytics
                    // identify the user, so NavActivity starts with it already available.
                    MyApplication.setUserProfile(userProfile);
                    authListener.saveProfile(userProfile);
                    SegmentUtils.refreshCommonProperties();
                    SegmentUtils.identify(authListener.outer.getActivity(), userProfile);
                    Intent it = new Intent(authListener.outer.getActivity(), NavActivity.class);
                    authListener.outer.getActivity().startActivity(it);
                    // Closes the welcome screen so that going back from NavActivity does not
                    // return to login.
                    WelcomeActivity.getInstance().finish();
                } else {
                    // New accounts open SignUpC after 800 ms, posted on the sign-up button's
                    // handler. The task checks again that the fragment is still added before using
                    // it.
                    authListener.outer.signupBtn.postDelayed(new OpenSignUpCTask(this), 800L);

                }
                // The token is stored on both branches, including the one that continues to
                // SignUpC.
                MyApplication.getInstance().setToken(result.getToken());
            }

            @Override
            public void failure(RetrofitError error) {
                if (authListener.outer.getActivity() == null)
                    return;
                // Shows the network toast and closes the dialog opened by loginThirdUser.
                Toast.makeText(authListener.outer.getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                authListener.outer.progressDialog.dismiss();
            }

            private static class OpenSignUpCTask implements Runnable {
                final ThirdLoginCallback callback;

                OpenSignUpCTask(ThirdLoginCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    // If the fragment was removed during the delay, nothing opens.
                    if (!callback.authListener.outer.isAdded()) {
                        return;
                    }
                    // SignUpC receives the third-party flag and the WeChat info kept by the
                    // callback, and this screen then dismisses itself.
                    SignUpC signUpC = new SignUpC();
                    signUpC.setThirdPartyLogin(true);
                    signUpC.setThirdUserInfo(callback.info);
                    signUpC.show(callback.authListener.outer.getFragmentManager(), "dialogFragment");
                    callback.authListener.outer.dismiss();
                }
            }
        }

        private static class SaveProfileTransaction implements Realm.Transaction {
            final WeChatAuthListener authListener;
            final UserProfile profile;

            SaveProfileTransaction(WeChatAuthListener authListener, UserProfile profile) {
                this.authListener = authListener;
                this.profile = profile;
            }


            @Override
            public void execute(Realm realm) {
                // Inserts the profile, or replaces the stored row that has the same primary key.
                realm.copyToRealmOrUpdate(profile);
            }
        }

        /**
         * Handles the social-login reply that loginSocial requests.
         */
        private static class SocialLoginCallback implements Callback<UserWrap> {
            final WeChatAuthListener authListener;

            SocialLoginCallback(WeChatAuthListener authListener) {
                this.authListener = authListener;
            }

            @Override
            public void success(UserWrap userWrap, Response response) {
                handleSocialLogin(userWrap, response);
            }

            public void handleSocialLogin(UserWrap result, Response response) {
                if (result.getHead().getCode() == 200) {
                    com.midevo.bookshelf.model.UserProfile userProfile = new com.midevo.bookshelf.model.UserProfile();
                    userProfile.setAvatar(result.getData().getAvatar());
                    userProfile.setMobile_number(result.getData().getMobile_number());
                    userProfile.setType(authListener.outer.thirdUserInfo.getThridType());
                    userProfile.setSex(result.getData().getSex());
                } else {
                    // Any head code other than 200 closes the dialog and shows the server's
                    // message.
                    authListener.outer.progressDialog.dismiss();
                    Toast.makeText(authListener.outer.getActivity(), result.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A request failure shows the generic network message and closes the dialog.
                Toast.makeText(authListener.outer.getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                authListener.outer.progressDialog.dismiss();
            }
        }
    }
}
