package com.midevo.bookshelf.fragment.login;

import android.widget.Toast;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.UserProfile;
import com.midevo.bookshelf.model.wrapper.UserWrap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the request made by loginSocial.
 */
class SignUpA$4$4 implements Callback<UserWrap> {
    final SignUpA$4 authListener;

    SignUpA$4$4(SignUpA$4 authListener) {
        this.authListener = authListener;
    }

    @Override
    public void success(UserWrap userWrap, Response response) {
        handleSocialLogin(userWrap, response);
    }

    public void handleSocialLogin(UserWrap result, Response response) {
        // On a non-200 code, the progress dialog is closed and the server message is shown.
        if (result.getHead().getCode() == 200) {
            UserProfile userProfile = new UserProfile();
            userProfile.setAvatar(result.getData().getAvatar());
            userProfile.setMobile_number(result.getData().getMobile_number());
            userProfile.setType(authListener.outer.thirdUserInfo.getThridType());
            userProfile.setSex(result.getData().getSex());
        } else {
            authListener.outer.progressDialog.dismiss();
            Toast.makeText(authListener.outer.getActivity(), result.getHead().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // On failure, the dialog is always closed after a generic network-error toast.
        Toast.makeText(authListener.outer.getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
        authListener.outer.progressDialog.dismiss();
    }
}
