/*
 * Second step of organization sign-up: collects the organization's details and an avatar, then
 * uploads the avatar and creates the organization record for the user id handed over by ComSign.
 * The done button is enabled only when five text fields are non-empty and a cropped avatar path
 * exists. Both the validation stream and the crop result update the button, since either can
 * arrive last. Submission chains the avatar upload into the create call, and on success shows a
 * confirmation dialog whose button closes this fragment and two earlier sign-up dialogs. The
 * subscriptions are kept in fields and ended in onDestroyView.
 */
package com.midevo.bookshelf.fragment.company;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulOneBtnDialog;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.login.BaseLogin;
import com.midevo.bookshelf.network.ResultFunc;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.Orgnization;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.GetPicUtils;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Url;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

public class ComSignDone extends BaseLogin {

    @InjectView(R.id.done) TextView done;
    @InjectView(R.id.company) EditText company;
    @InjectView(R.id.contant) EditText contant;
    @InjectView(R.id.phone) EditText phone;
    @InjectView(R.id.intro) EditText intro;
    @InjectView(R.id.address) EditText address;
    @InjectView(R.id.avatar) RoundedImageView avatar;
    @InjectView(R.id.time) EditText time;

    private Subscription validationSubscription = null;
    private Subscription submitSubscription = null;

    /**
     * Path of the cropped avatar file. It is null until a crop succeeds, and submitOrganization
     * relies on it being set, which the way the done button is enabled guarantees.
     */
    private String avatarPath;
    private GetPicUtils picUtils;
    private Observable<String> uploadResult = Observable.empty();
    /**
     * ComSign sets this before showing the dialog. If setUserId is never called it stays empty,
     * and it is sent as the organization's user id either way.
     */
    private String userId = "";
    /**
     * Last result of the field validation, kept so a crop result that arrives later can decide the
     * done button without waiting for another text change.
     */
    private boolean formValid = false;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static ComSignDone newInstance() {
        return new ComSignDone();
    }

    @OnClick(R.id.cancel) void setCancel() {
        this.dismiss();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_signup_done, container, false);
        ButterKnife.inject(this, view);
        picUtils = new GetPicUtils(getActivity());
        // Sends the picker's intents through this fragment so their results come back to this
        // fragment's onActivityResult.
        picUtils.setIntentHandler(new GetPicUtils.IntentHandler() {
            @Override public void handleIntent(Intent intent, int requestCode) {
                ComSignDone.this.startActivityForResult(intent, requestCode);
            }
        });
        watchFields();
        return view;
    }

    private void watchFields() {
        // Each field's initial text is skipped, so combineLatest emits only after all five fields
        // have been edited at least once. The time field is not part of the check and may stay
        // empty.
        validationSubscription = Observable.combineLatest(RxTextView.textChanges(company).skip(1),
            RxTextView.textChanges(contant).skip(1), RxTextView.textChanges(phone).skip(1), RxTextView.textChanges(intro).skip(1),
            RxTextView.textChanges(address).skip(1),
            new Func5<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                @Override public Boolean call(CharSequence companyName, CharSequence contantName,
                    CharSequence phoneNumber, CharSequence introText, CharSequence addressText) {
                    boolean isCompanyName = !TextUtils.isEmpty(companyName);
                    boolean isContantName = !TextUtils.isEmpty(contantName);
                    boolean isPhoneNumber = !TextUtils.isEmpty(phoneNumber);
                    boolean isIntro = !TextUtils.isEmpty(introText);
                    boolean isAddress = !TextUtils.isEmpty(addressText);
                    return isCompanyName && isContantName && isPhoneNumber && isIntro && isAddress;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {
                System.out.println(e.getMessage());
            }

            @Override public void onNext(Boolean isReady) {
                formValid = isReady;
                // Both conditions must hold: with all five fields filled but no avatar yet, done
                // stays disabled until the crop result arrives.
                if (isReady && !TextUtils.isEmpty(avatarPath)) {
                    done.setEnabled(true);
                } else {
                    done.setEnabled(false);
                }
            }
        });
    }

    @Override public void onDetach() {
        super.onDetach();
        // duration is inherited from BaseLogin and is sent with the event when the fragment leaves
        // its activity.
        SegmentUtils.trackSegmentEvent("P003注册页", SegmentUtils.withDuration(duration));
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request codes of GetPicUtils: pick and capture lead to cropping, crop delivers the file
        switch (requestCode) {
            case GetPicUtils.REQUEST_PICK_IMAGE:
                if (data != null) {
                    // A picked image is cropped only when the result carries an intent; without
                    // one, nothing happens.
                    picUtils.cropImage(data.getData());
                }
                break;
            case GetPicUtils.REQUEST_CAPTURE_IMAGE:
                picUtils.cropFaceImage();
                break;
            case GetPicUtils.REQUEST_CROP_IMAGE:
                if (data != null) {
                    String croppedPath = picUtils.handleResult(data);
                    if (!TextUtils.isEmpty(croppedPath)) {
                        avatarPath = croppedPath;
                        // This re-checks the last validation result. For example, if all fields
                        // were filled earlier (formValid true) and a crop now succeeds, done is
                        // enabled here, since no new text change will fire.
                        if (formValid) {
                            done.setEnabled(true);
                        } else {
                            done.setEnabled(false);
                        }
                        avatar.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
                    }
                }
                break;
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The subscriptions are ended before ButterKnife.reset so that no late onNext touches
        // views that reset has just set to null.
        if (validationSubscription != null) {
            validationSubscription.unsubscribe();
        }
        if (submitSubscription != null) {
            submitSubscription.unsubscribe();
        }
        ButterKnife.reset(this);
    }

    @OnClick({ R.id.cancel, R.id.avatar, R.id.done }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Nothing to do here: the generated binding calls setCancel, which dismisses the
                // dialog, before this method runs.
                break;
            case R.id.avatar:
                if (picUtils != null) {
                    picUtils.showPickDialog();
                }
                break;
            case R.id.done:
                submitOrganization();
                break;
        }
    }

    private void submitOrganization() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在注册");
        progressDialog.show();

        // avatarPath is set by the time this runs, because done is enabled only after a crop has
        // set it.
        File avatarFile = new File(avatarPath);

        // The upload runs on the IO scheduler. observeOn(main) before flatMap makes the form
        // fields be read on the main thread, and the create call is moved back to IO with its own
        // subscribeOn.
        submitSubscription = RetroHelper.createUser(Url.currentUsers)
            .uploadAvatar(new TypedFile("image/jpeg", avatarFile))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(new Func1<StringWrap, Observable<RioResult<Orgnization>>>() {
                @Override public Observable<RioResult<Orgnization>> call(StringWrap stringWrap) {
                    Orgnization org = new Orgnization();
                    // The data of the upload response becomes the organization's avatar. The other
                    // values come from the form as it is at this moment, not as it was when
                    // validated.
                    org.setAvatar(stringWrap.getData());
                    org.setUser_id(userId);
                    org.setName(company.getText().toString());
                    org.setOwner_name(contant.getText().toString());
                    org.setOwner_contact(phone.getText().toString());
                    org.setIntro(intro.getText().toString());
                    org.setAddress(address.getText().toString());
                    org.setBusiness_time(time.getText().toString());
                    return RetroHelper.orgnizationApi().createOrg(org).subscribeOn(Schedulers.io());
                }
            })
            .map(new ResultFunc<Orgnization>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Orgnization>() {
                @Override public void onCompleted() {

                }

                // Any failure in the chain lands here, whether in the upload or in the create
                // call, and is reported with one generic toast.
                @Override public void onError(Throwable e) {
                    progressDialog.dismiss();
                    System.out.println(e.getMessage());
                    Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_SHORT).show();
                }

                @Override public void onNext(Orgnization orgnization) {
                    progressDialog.dismiss();
                    System.out.println(orgnization.getName());
                    final BeautifulOneBtnDialog dialog =
                        new BeautifulOneBtnDialog(getActivity());
                    dialog.setTitleText("注册完成");
                    dialog.setMessageText("感谢您注册书香阁，我们会尽快处理您的申请，审核结果将通过邮件及短信通知。");
                    dialog.setDismissible(true);
                    dialog.setConfirmText("确定");
                    dialog.setCancelable(false);
                    dialog.setButtonClickListener(new BeautifulOneBtnDialog.ButtonClick() {
                        @Override public void onConfirm() {
                            dialog.dismiss();
                            // Closes the whole sign-up flow. The dialogs tagged signA and signOrg
                            // are looked up in the activity's support fragment manager and
                            // dismissed allowing state loss, so this also works after the activity
                            // has saved its state; then this dialog closes itself.
                            FragmentManager fragmentManager =
                                getActivity().getSupportFragmentManager();
                            DialogFragment fragmentA =
                                (DialogFragment) fragmentManager.findFragmentByTag("signA");
                            DialogFragment fragmentB =
                                (DialogFragment) fragmentManager.findFragmentByTag("signOrg");
                            fragmentA.dismissAllowingStateLoss();
                            fragmentB.dismissAllowingStateLoss();
                            ComSignDone.this.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
    }

    /**
     * Wraps an upload of the avatar file with the given token in an Observable. On success it
     * emits one URL built from the file's key and then completes; on failure it emits an "upload
     * fail" error.
     */
    private Observable<String> uploadAvatar(final String token) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override public void call(final Subscriber<? super String> subscriber) {
                // A random UUID plus ".jpg" gives each upload its own key, for example
                // "<uuid>.jpg", which is also the last part of the emitted URL.
                String key = UUID.randomUUID().toString();
                key = key + ".jpg";
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(avatarPath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            //成功

                            subscriber.onNext(
                                "http://images.cdn.example/" + key);
                            subscriber.onCompleted();
                            Observable.just(
                                "http://images.cdn.example/" + key);
                        } else {
                            //失败
                            Throwable throwable = new Throwable("upload fail");
                            subscriber.onError(throwable);
                        }
                    }
                }, null);
            }
        });
    }
}
