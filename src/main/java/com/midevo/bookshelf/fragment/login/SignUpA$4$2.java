package com.midevo.bookshelf.fragment.login;

import android.content.Intent;
import android.widget.Toast;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.activity.WelcomeActivity;
import com.midevo.bookshelf.db.obj.UserProfile;
import com.midevo.bookshelf.model.ThirdUserInfo;
import com.midevo.bookshelf.model.UserSocial;
import com.midevo.bookshelf.model.wrapper.ThirdSignWrap;
import com.midevo.bookshelf.utils.SegmentUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the server's third-party login reply. A user marked "old" is logged in directly; anyone
 * else continues to SignUpC.
 */
class SignUpA$4$2 implements Callback<ThirdSignWrap> {

    final SignUpA$4 authListener;
    final ThirdUserInfo info;

    SignUpA$4$2(SignUpA$4 authListener, ThirdUserInfo info) {
        this.authListener = authListener;
        this.info = info;
    }

    @Override
    public void success(ThirdSignWrap thirdSignWrap, Response response) {
        handleThirdLogin(thirdSignWrap, response);
    }

    public void handleThirdLogin(ThirdSignWrap result, Response response) {
        // On a detached fragment this returns before the dialog is closed, and the token below is
        // not stored either.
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
            // A null mobile number is stored as an empty string.
            userProfile.setMobile_number(userWrap.getMobile_number() == null ? "" : userWrap
                    .getMobile_number());

            userProfile.setCity(userWrap.getLocation());
            userProfile.setSex(userWrap.getSex());
            userProfile.setLevel(userWrap.getLevel());
            userProfile.setSource(userWrap.getSource());
            // The profile is set in memory and persisted to Realm before analytics identify the
            // user and before the main screen starts.
            MyApplication.setUserProfile(userProfile);
            authListener.saveProfile(userProfile);
            SegmentUtils.refreshCommonProperties();
            SegmentUtils.identify2(authListener.outer.getActivity(), userProfile);
            Intent it = new Intent(authListener.outer.getActivity(), NavActivity.class);
            authListener.outer.getActivity().startActivity(it);
            // Finishes the welcome activity so it is not left beneath NavActivity.
            WelcomeActivity.getInstance().finish();
        } else {
            // For new users, SignUpC opens 800 ms later, posted on the sign-up button's view.
            authListener.outer.signupBtn.postDelayed(new SignUpA$4$2$1(this), 800L);

        }
        // The token is stored in both branches, after navigation or the delayed post has been
        // started.
        MyApplication.getInstance().setToken(result.getToken());
    }

    @Override
    public void failure(RetrofitError error) {
        if (authListener.outer.getActivity() == null)
            return;
        Toast.makeText(authListener.outer.getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
        authListener.outer.progressDialog.dismiss();
    }
}
