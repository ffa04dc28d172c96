/*
 * Dialog fragment, styled with AppTheme, that shows a payment page in a WebView. The caller sets
 * url before the view is created. onCreateView injects the WebView, enables JavaScript, registers
 * JavaScriptObject as myObj, shows page alerts as native dialogs and loads url. When the page
 * starts PaymentActivity through myObj, the result comes back to onActivityResult, which passes
 * the pay_result string into the page's funFromJs function.
 */
package com.midevo.bookshelf.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;

public class PayFragment extends DialogFragment {

    public String url;

    @InjectView(R.id.webView)
    WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pay, null);
        // Injection must run before any use of webView, which is null until this call.
        ButterKnife.inject(this, v);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // JavaScript must be on for the page to call myObj and for funFromJs to run later.
        settings.setJavaScriptEnabled(true);
        // Page script reaches the bridge as myObj. The bridge holds this fragment, so the payment
        // result returns to this fragment's onActivityResult.
        webView.addJavascriptInterface(new JavaScriptObject(getActivity(),this),"myObj");
        webView.setWebChromeClient(new WebChromeClient() {
            // Returning true tells the WebView that the alert is handled here. The page's alert
            // call stays pending until result.confirm runs on OK.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(view.getContext(), R.style.DialogTheme)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (result != null)
                                            result.confirm();
                                    }
                                })
                        .setCancelable(true)
                        .create()
                        .show();

                return true;
            };
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return false;
            }
        });
        // url is read only here, so setUrl must be called before the view is created.
        webView.loadUrl(url);
        return v;
    }


    public void setUrl(String url){
        this.url=url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the payment request code together with RESULT_OK is handled; cancelled or other
        // results are ignored.
        if (requestCode == JavaScriptObject.payRequestCode && resultCode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            if (result!=null) {
                // hand the payment result back to the page
                webView.loadUrl("javascript:funFromJs('" + result + "')");
            }
        }
    }

}
