/*
 * Collects an email and password for an organization account, enables the next button only while
 * both pass a format check, then posts them to the user service. onCreateView injects the views
 * before setupAgreement and watchInputs, because both need them. A reply with code 200 opens
 * ComSignDone carrying the returned user id, and any other code shows the server's message. The
 * input subscription is kept in a field so onDestroyView can end it along with the view bindings.
 */
package com.midevo.bookshelf.fragment.company;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.AgreementFragment;
import com.midevo.bookshelf.fragment.login.BaseLogin;
import com.midevo.bookshelf.model.UserRest;
import com.midevo.bookshelf.model.wrapper.UserWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ComSign extends BaseLogin {
    private static final String TAG = "ComSign";

    /**
     * Kept so onDestroyView can unsubscribe the text watchers; it stays null until watchInputs
     * runs.
     */
    private Subscription signSubscription = null;

    @InjectView(R.id.agreementTextView) TextView agreementTextView;
    @InjectView(R.id.email) EditText email;
    @InjectView(R.id.passwd) EditText passwd;
    @InjectView(R.id.next) Button next;

    /**
     * This only builds a new instance.
     */
    public static ComSign newInstance() {
        return new ComSign();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_sign_up, container, false);
        ButterKnife.inject(this, view);
        setupAgreement();
        watchInputs();
        return view;
    }

    private void watchInputs() {
        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // value. So combineLatest emits only after both fields have been edited at least once, and
        // until then next keeps whatever enabled state the layout gives it.
        signSubscription = Observable.combineLatest(RxTextView.textChanges(email).skip(1), RxTextView.textChanges(passwd).skip(1),
            new Func2<CharSequence, CharSequence, Boolean>() {
                @Override public Boolean call(CharSequence username, CharSequence password) {
                    boolean checkUsername =
                        !TextUtils.isEmpty(username) && Patterns.EMAIL_ADDRESS.matcher(username).matches();
                    // Example: "abc12" has length 5 and fails, while "abc123" passes. Both checks
                    // must hold for the button to be enabled.
                    boolean checkPasswd = !TextUtils.isEmpty(password) && password.length() >= 6;
                    return checkUsername && checkPasswd;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onNext(Boolean isReady) {
                if (isReady) {
                    next.setEnabled(true);
                } else {
                    next.setEnabled(false);
                }

            }
        });
    }

    private void setupAgreement() {
        //string colored
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        SpannableStringBuilder agreementStr =
            new SpannableStringBuilder(getString(R.string.agreementHint));
        // The color span starts at index 5 and runs to the end, so the agreementHint string must
        // have at least five characters or setSpan throws.
        agreementStr.setSpan(colorSpan, 5, agreementStr.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTextView.setText(agreementStr);
        // Tapping the hint records a tracking event and opens the agreement as a dialog with its
        // OK button hidden.
        agreementTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SegmentUtils.trackEvent("Q011注册－阅读隐私协议", null);
                AgreementFragment agreementFragment = new AgreementFragment();
                agreementFragment.setShowOkButton(false);
                agreementFragment.show(getFragmentManager(), "dialogFragment");
            }
        });
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        if (signSubscription != null) {
            signSubscription.unsubscribe();
        }
    }

    @OnClick({ R.id.cancel, R.id.next }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                this.dismiss();
                break;
            case R.id.next:
                // Only watchInputs enables next, but submitSignUp reads both fields again as they
                // stand at the moment of the click.
                submitSignUp();

                break;
        }
    }

    private void submitSignUp() {
        // The dialog is closed from onNext or from onError, whichever ends the request.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("请稍等");
        progressDialog.show();
        UserRest userRest = new UserRest();
        userRest.setEmail(email.getText().toString());
        userRest.setPassword(passwd.getText().toString());
        userRest.setType("organization");
        // The request runs on the IO scheduler and its result arrives on the main thread, where
        // the dialogs and toasts below must be shown.
        RetroHelper.createUser(Url.currentUsers)
            .signByEmail(userRest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<UserWrap>() {
                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable e) {
                    Log.d(TAG, "onError: " + e.getMessage());
                    progressDialog.dismiss();
                }

                @Override public void onNext(UserWrap userWrap) {
                    progressDialog.dismiss();
                    // Code 200 in the response head counts as success. ComSignDone needs the new
                    // user id before it is shown, so setUserId is called first.
                    if (userWrap.getHead().getCode() == 200) {
                        ComSignDone dialog = new ComSignDone();
                        dialog.setUserId(userWrap.getData().getUserid());
                        dialog.show(getFragmentManager(), "signDone");
                    } else {
                        Tools.showToast(getActivity(), userWrap.getHead().getMsg());
                    }
                }
            });
    }
}
