/*
 * Runs the login screen: phone-and-password login passed to an outside listener, WEIXIN login
 * through the Umeng social SDK, and entry points for sign-up, password reset and, in debuggable
 * builds, server setup. onCreateView binds the views first, then sets up the button watcher, the
 * SDK handler and the setup link. The WEIXIN path authorizes, fetches the profile map and posts it
 * to the server. On the "old" reply it stores the user in Realm and opens NavActivity, and on any
 * other reply it opens the sign-up dialog after a delay.
 */
package com.midevo.bookshelf.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.activity.WelcomeActivity;
import com.midevo.bookshelf.db.obj.UserProfile;
import com.midevo.bookshelf.fragment.ServerSetupFragment;
import com.midevo.bookshelf.fragment.ValidateCodeFragment;
import com.midevo.bookshelf.model.ThirdUserInfo;
import com.midevo.bookshelf.model.UserSocial;
import com.midevo.bookshelf.model.wrapper.ThirdSignWrap;
import com.midevo.bookshelf.model.wrapper.UserWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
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
 * progressDialog, duration and dismiss, used below, are inherited through BaseLogin.
 */
public class LoginFrag extends BaseLogin {
    @InjectView(R.id.login_btn)
    Button loginBtn;

    @InjectView(R.id.sina)
    ImageView sina;
    @InjectView(R.id.qq)
    ImageView qq;
    @InjectView(R.id.douban)
    ImageView douban;
    @InjectView(R.id.wechat)
    ImageView wechat;
    @InjectView(R.id.phone)
    EditText phone;
    @InjectView(R.id.password)
    EditText password;

    @InjectView(R.id.serviceSetupTextView)
    TextView serviceSetupTextView;

    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;

    /**
     * Set in initSocialSdk during onCreateView, and read by the OAuth flow and onActivityResult,
     * so both rely on the view having been created.
     */
    private UMSocialService socialService;

    /**
     * Registered with the SDK alongside socialService, and weixinLogin clears its refresh-token
     * option before each attempt.
     */
    private UMWXHandler wxHandler;

    /**
     * Last profile fetched from the platform; it is filled in the platform-info callback and read
     * by loginThirdParty.
     */
    private ThirdUserInfo thirdUserInfo;

    /**
     * Gets the raw, untrimmed field text, and both the login button and the sign-up finish
     * callback report through it.
     */
    public interface OnLoginListener {
        void onLogin(String username, String password);
    }

    @OnClick(R.id.login_btn)
    void loginClick() {
        // Without a listener the tap does nothing, not even the tracking event.
        if (loginListener != null) {
            SegmentUtils.trackEvent("Q014输入手机号登录", null);
            loginListener.onLogin(phone.getText().toString(), password.getText().toString());
        }
    }

    private OnLoginListener loginListener;

    @OnClick(R.id.backImageView)
    void backClick() {
        // Back goes to WelcomeActivity by starting it and then finishing the host activity.
        Intent intent = new Intent(getActivity(), WelcomeActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @OnClick(R.id.forgetPasswordTextView)
    public void forgetPassword() {
        SegmentUtils.trackWithContext(getActivity(), "Q015登录－忘记密码", null);
        final ResetPWA resetPWA = new ResetPWA();
        // Uses the same tag as the server-setup and sign-up dialogs.
        resetPWA.show(getFragmentManager(), "dialogFragment");
    }

    public static LoginFrag newInstance() {
        return new LoginFrag();
    }


    /**
     * 调试版本显示服务器设置入口
     */
    private void updateServiceSetupVisibility() {
        // Checked on each view creation, so the link follows the build's debuggable flag.
        if (isAppDebuggable(getActivity()))
            serviceSetupTextView.setVisibility(View.VISIBLE);
        else
            serviceSetupTextView.setVisibility(View.GONE);
    }


    /**
     * Tests FLAG_DEBUGGABLE in the application flags; any exception, such as one from a null
     * context, gives false.
     */
    public static boolean isAppDebuggable(Context context) {
        boolean debuggable = false;

        try {
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            // Nothing ..
        }

        return debuggable;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.inject(this, view);
        // The watcher and visibility steps must follow inject, since they use the bound fields.
        initLoginButtonWatcher();
        initSocialSdk();
        updateServiceSetupVisibility();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sends the page event with the inherited duration value when the fragment leaves its
        // activity.
        SegmentUtils.trackSegmentEvent("P002登录页", SegmentUtils.withDuration(duration));
    }

    @OnClick(R.id.weixin_login_layout)
    public void weixinLogin() {
        // Refresh-token use is switched off on the handler before every OAuth start from this
        // button.
        wxHandler.setRefreshTokenAvailable(false);
        startOauthLogin(SHARE_MEDIA.WEIXIN);
    }

    private void initLoginButtonWatcher() {
        TextWatcher loginButtonWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after edits to either field, and the button is enabled only when both hold
                // text. For example, a phone with an empty password keeps it off. Whitespace
                // counts as text, and the state is set only after the first edit.
                if (!phone.getText().toString().isEmpty() &&
                        !password.getText().toString().isEmpty()) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        };

        // One watcher serves both fields because its check reads both each time.
        phone.addTextChangedListener(loginButtonWatcher);
        password.addTextChangedListener(loginButtonWatcher);
    }

    private void initSocialSdk() {
        socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
        String appId = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        // The handler is added to the SDK here, before any weixinLogin call can start OAuth.
        wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
        wxHandler.addToSocialSDK();
    }


    private void startOauthLogin(final SHARE_MEDIA media) {
        // Two asynchronous SDK steps run in turn: authorization, then, on success, a platform-info
        // request. Start, error and cancel only show toasts.
        socialService.doOauthVerify(getActivity(), media, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(getActivity(), "请稍候", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(getActivity(), "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {

                Toast.makeText(getActivity(), "正在登录", Toast.LENGTH_SHORT).show();
                // Platform info is requested for the media passed in, not for the callback's
                // platform argument.
                socialService.getPlatformInfo(getActivity(), media, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(getActivity(), "获取平台数据开始...", Toast.LENGTH_SHORT).show();

                    }


                    @Override
                    public void onComplete(int status, Map<String, Object> info) {

                        // Only status 200 with a map goes on, and anything else is just logged.
                        // Each key read below must be present, since its value is turned into a
                        // string.
                        if (status == 200 && info != null) {

                            thirdUserInfo = new ThirdUserInfo();

                            thirdUserInfo.setThridUserName(info.get("nickname").toString());

                            // An empty province or city leaves the city null. Otherwise both are
                            // joined with two spaces, so "A" and "B" give "A  B".
                            if (info.get("province").toString().length() == 0 || info.get("city").toString().length() == 0) {
                                thirdUserInfo.setThridCity(null);
                            } else {
                                thirdUserInfo.setThridCity(info.get("province") + "  " + info.get("city").toString());
                            }

                            thirdUserInfo.setThridAvatar(info.get("headimgurl").toString());
                            thirdUserInfo.setThridGender(info.get("sex").toString());
                            thirdUserInfo.setOpenId(info.get("openid").toString());

                            loginWithThirdUser(thirdUserInfo);
                        } else {
                            Log.d("TestData", "发生错误：" + status);
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
            }

            private void loginWithThirdUser(final ThirdUserInfo thirdUserInfo) {
                // The progress dialog stays up until the server reply is handled.
                progressDialog.setMessage("请稍候");
                progressDialog.show();

                UserSocial userSocial = new UserSocial();
                userSocial.setOpenid(thirdUserInfo.getOpenId());
                userSocial.setHeadimg(thirdUserInfo.getThridAvatar());
                userSocial.setAvatar(thirdUserInfo.getThridAvatar());
                userSocial.setLocation(thirdUserInfo.getThridCity());
                // Gender "0" becomes female, and any other value, including an empty one, becomes
                // male.
                if (thirdUserInfo.getThridGender().equals("0")) {
                    userSocial.setSex("female");
                } else {
                    userSocial.setSex("male");
                }
                userSocial.setNickname(thirdUserInfo.getThridUserName());
                // The nickname also serves as the username.
                userSocial.setUsername(thirdUserInfo.getThridUserName());

                // The callback is untyped, so success casts the body to ThirdSignWrap.
                RetroHelper.createThirdUser(Url.currentUsersMirror).thirdLogin(userSocial, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleThirdSign((ThirdSignWrap) o, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // When the fragment is detached, the failure is dropped without a toast.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }

                    public void handleThirdSign(final ThirdSignWrap o, Response response) {
                        // When the fragment is detached, nothing here runs, not even the token
                        // store at the end.
                        if (getActivity() != null) {
                            progressDialog.dismiss();
                            // The "old" branch copies the returned record into a UserProfile and
                            // keeps it in MyApplication and Realm. It then identifies the user for
                            // tracking and moves to NavActivity while finishing WelcomeActivity.
                            if (o.getUser().equals("old")) {
                                UserSocial userSocial1 = o.getData();
                                UserProfile userProfile = new UserProfile();
                                userProfile.setUsername(userSocial1.getUsername());
                                userProfile.setAvatar(userSocial1.getAvatar());
                                userProfile.setOpenid(userSocial1.getOpenid());
                                userProfile.setUserid(userSocial1.getUser_id());
                                userProfile.setType(userSocial1.getType());
                                // A null mobile number is stored as an empty string.
                                userProfile.setMobile_number(userSocial1.getMobile_number() == null ? "" :
                                        userSocial1.getMobile_number());
                                userProfile.setCity(userSocial1.getLocation());
                                userProfile.setSex(userSocial1.getSex());
                                userProfile.setLevel(userSocial1.getLevel());
                                userProfile.setSource(userSocial1.getSource());
                                MyApplication.setUserProfile(userProfile);
                                // The same object set in memory is then upserted into Realm.
                                saveUserProfile(userProfile);

                                SegmentUtils.refreshCommonProperties();
                                SegmentUtils.identify(getActivity(), userProfile);

                                Intent intent = new Intent(getActivity(), NavActivity.class);
                                getActivity().startActivity(intent);
                                // WelcomeActivity is finished through its static getInstance, not
                                // through getActivity.
                                WelcomeActivity.getInstance().finish();
                            } else {
                                // The sign-up dialog opens 800 ms later, on the main thread, if
                                // the fragment is still attached. The token set below is already
                                // stored by then.
                                loginBtn.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getFragmentManager() == null) {
                                            return;
                                        }
                                        // The dialog gets the fetched profile in third-party mode,
                                        // and this login dialog is dismissed only after the add is
                                        // committed.
                                        SignUpC signUpC = new SignUpC();
                                        signUpC.setThirdPartyLogin(true);
                                        signUpC.setThirdUserInfo(thirdUserInfo);
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                        transaction.add(signUpC, "dialog");
                                        // Allowing state loss lets the add go through even if
                                        // state was saved during the wait.
                                        transaction.commitAllowingStateLoss();
                                        dismiss();
                                    }
                                }, 800);

                            }
                            MyApplication.getInstance().setToken(o.getToken());
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the default Realm and upserts the profile by primary key in one transaction. It closes
     * the instance in finally, even if the write throws.
     */
    private void saveUserProfile(final UserProfile userProfile) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(userProfile);
                }
            });
        } finally {
            realm.close();
        }
    }


    /**
     * Posts a profile built from thirdUserInfo, using its type and id, to the social login
     * endpoint, so thirdUserInfo must be set first.
     */
    private void loginThirdParty() {
        UserSocial userSocial = new UserSocial();
        userSocial.setAvatar(thirdUserInfo.getThridAvatar());
        userSocial.setType(thirdUserInfo.getThridType());
        userSocial.setOpenid(thirdUserInfo.getThridId());
        userSocial.setUsername(thirdUserInfo.getThridUserName());
        userSocial.setLocation(thirdUserInfo.getThridCity());

        RetroHelper.createUser(Url.currentUsers).loginSocial(userSocial, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleLoginSocial((UserWrap) o, response);
            }

            public void handleLoginSocial(UserWrap o, Response response) {
                // A head code other than 200 dismisses the progress dialog and shows the message
                // from the response head.
                if (o.getHead().getCode() == 200) {
                    com.midevo.bookshelf.model.UserProfile userProfile =
                            new com.midevo.bookshelf.model.UserProfile();
                    userProfile.setAvatar(o.getData().getAvatar());
                    userProfile.setMobile_number(o.getData().getMobile_number());
                    userProfile.setType(thirdUserInfo.getThridType());
                    userProfile.setSex(o.getData().getSex());
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), o.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }


    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, so the fields stay null until the next onCreateView binds them.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the SDK handler registered for that request code, and codes without
        // one are ignored.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.serviceSetupTextView)
    public void serviceSetupClick() {
        ServerSetupFragment serverSetupFragment = new ServerSetupFragment();
        serverSetupFragment.show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.signup)
    public void signUpClick() {
        final ValidateCodeFragment validateCode = new ValidateCodeFragment();
        // A finished sign-up reports its phone and password through the same login listener as the
        // login button, if one is set.
        validateCode.setOnSignUpFinishListener(new SignUpC.OnSignUpFinishListener() {
            @Override
            public void onSignUpFinished(String phone, String password) {
                if (loginListener != null) {
                    loginListener.onLogin(phone, password);
                }
            }
        });
        validateCode.show(getFragmentManager(), "dialogFragment");
    }


}
