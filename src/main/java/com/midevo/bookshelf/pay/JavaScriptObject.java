/*
 * Bridge object exposed to page script. A page call passes a charge string, which goes into an
 * Intent for the Ping++ PaymentActivity. The fragment starts that Intent with payRequestCode, so
 * the fragment's onActivityResult receives the outcome.
 */
package com.midevo.bookshelf.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;

import com.pingplusplus.android.PaymentActivity;

public class JavaScriptObject {
    public static int payRequestCode=909;

    Activity activity;

    Fragment fragment;

    public JavaScriptObject(Activity activity,Fragment fragment){
        this.activity=activity;
        this.fragment=fragment;
    }

    @JavascriptInterface
    public void fun1FromAndroid(String str) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", str);
        // 设置请求码，以便在 onActivityResult 方法中处理支付结果
        fragment.startActivityForResult(intent, payRequestCode);
    }

    @JavascriptInterface
    public String getToken(){
        // Returns the same fixed string to page script on every call.
        return "YOUR_ACCESS_TOKEN";
    }
}
