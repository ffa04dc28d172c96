package com.midevo.bookshelf.fragment.login;

import android.util.Log;
import android.widget.Toast;

import com.midevo.bookshelf.model.ThirdUserInfo;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * Receives WeChat profile data after authorization and fills the fragment's thirdUserInfo before
 * the server login.
 */
class SignUpA$4$1 implements SocializeListeners.UMDataListener {
    final SignUpA$4 authListener;


     SignUpA$4$1( SignUpA$4 authListener) {
        this.authListener = authListener;
    }
    @Override
    public void onStart() {
        Toast.makeText(authListener.outer.getActivity(), "获取平台数据开始...", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Any status other than 200, or a null map, is only logged, and the login stops here.
        if (status == 200 && info != null) {
            authListener.outer.thirdUserInfo = new ThirdUserInfo();
            // Each key is read with toString(), so a missing nickname, province, city, headimgurl,
            // sex or openid entry throws.
            authListener.outer.thirdUserInfo.setThridUserName(info.get("nickname").toString());
            // The city becomes "province  city", with two spaces, only when both parts are
            // non-empty; otherwise it is null.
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
            authListener.loginThirdUser(authListener.outer.thirdUserInfo);
        } else {
            Log.d("TestData", "发生错误：" + status);
        }
    }
}
