package com.midevo.bookshelf.fragment.login;

import android.os.Bundle;
import android.widget.Toast;

import com.midevo.bookshelf.db.obj.UserProfile;
import com.midevo.bookshelf.model.ThirdUserInfo;
import com.midevo.bookshelf.model.UserSocial;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.Url;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import io.realm.Realm;

/**
 * WeChat authorization listener. After authorization it fetches the platform profile and then logs
 * in through the server.
 */
class SignUpA$4 implements SocializeListeners.UMAuthListener {
    final SignUpA outer;
    final SHARE_MEDIA media;

    SignUpA$4(SignUpA a, SHARE_MEDIA share_media) {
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
        // The profile fetch runs only after authorization completes, and its listener calls
        // loginThirdUser.
        outer.shareService.getPlatformInfo(outer.getActivity(), media, new SignUpA$4$1(this));
    }

    /**
     * Builds the server request from the WeChat info. The progress dialog shown here is closed by
     * SignUpA$4$2.
     */
    void loginThirdUser(final ThirdUserInfo info) {
        outer.progressDialog.setMessage("请稍后");
        outer.progressDialog.show();
        final UserSocial thirdUser = new UserSocial();
        thirdUser.setOpenid(info.getOpenId());
        // The same avatar URL is sent as both headimg and avatar.
        thirdUser.setHeadimg(info.getThridAvatar());
        thirdUser.setAvatar(info.getThridAvatar());
        thirdUser.setLocation(info.getThridCity());
        // Gender "0" maps to female; every other value, including "1" and "2", maps to male.
        if (info.getThridGender().equals("0")) {
            thirdUser.setSex("female");
        } else {
            thirdUser.setSex("male");
        }
        thirdUser.setNickname(info.getThridUserName());
        thirdUser.setUsername(info.getThridUserName());

        // Uses Url.currentUsersMirror, whereas the verification-code request uses
        // Url.currentUsers.
        RetroHelper.createThirdUser(Url.currentUsersMirror).thirdLogin(thirdUser, new SignUpA$4$2(this, info));
    }

    /**
     * Writes the profile on the calling thread through the default Realm instance.
     */
    void saveProfile(final UserProfile userProfile) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new SignUpA$4$3(this, userProfile));
        } finally {
            realm.close();
        }
    }


    private void loginSocial() {
        UserSocial user = new UserSocial();
        user.setAvatar(outer.thirdUserInfo.getThridAvatar());
        user.setType(outer.thirdUserInfo.getThridType());
        user.setOpenid(outer.thirdUserInfo.getThridId());
        user.setUsername(outer.thirdUserInfo.getThridUserName());
        user.setLocation(outer.thirdUserInfo.getThridCity());
        RetroHelper.createUser(Url.currentUsers).loginSocial(user, new SignUpA$4$4(this));
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        Toast.makeText(outer.getActivity(), "授权错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(outer.getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
    }
}
