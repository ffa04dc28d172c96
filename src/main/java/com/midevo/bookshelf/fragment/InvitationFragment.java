/*
 * Shows the user's invitation code in a full-theme dialog and lets them copy or share it. After
 * the layout is inflated and its views injected, a request for the code is posted through the
 * code's text view. A successful reply with data fills shareText, invitation and both text views.
 * The four share handlers read that shared state and do nothing while invitation is still null, so
 * sharing can only start after such a reply. onStart and onStop report a matching start and stop
 * to the monitoring agent.
 */
package com.midevo.bookshelf.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.SinaShareActivity;
import com.midevo.bookshelf.model.wrapper.InvitationWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.ShareUtils;
import com.midevo.bookshelf.utils.Tools;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Instrumented
public class InvitationFragment extends DialogFragment {

    /**
     * Null until a reply with data arrives; holds the message containing the code, and the
     * handlers add inviteUrl to it or pass the URL separately when sharing.
     */
    String shareText;
    String inviteUrl = "http://invite-share.example/invite";

    @InjectView(R.id.inviteTextView)
    TextView inviteTextView;
    @InjectView(R.id.inviteHintTextView)
    TextView inviteHintTextView;
    /**
     * Created in onCreateView before loadInvitationCode runs, so the posted request always finds
     * it set.
     */
    RetroHelper.InvitationModule invitationModule;
    /**
     * Non-null only after a 200 reply with data, and the share handlers use it as their readiness
     * check. It is set in the same branch as shareText, so shareText is always set whenever this
     * is.
     */
    InvitationWrap.Invitation invitation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run in onCreate, before the dialog is built, for the style and theme to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not resolved against
        // a container.
        View v = inflater.inflate(R.layout.fragment_invite, null);
        // Injection must come before loadInvitationCode, which uses inviteTextView straight away.
        ButterKnife.inject(this, v);
        invitationModule = RetroHelper.createInvitationModule();
        loadInvitationCode();
        return v;
    }

    private void loadInvitationCode() {
        // The request is started later from the view's message queue rather than inside
        // onCreateView itself.
        inviteTextView.post(new Runnable() {
            @Override
            public void run() {
                // The user id and token are read when the runnable runs, not when
                // loadInvitationCode is called.
                invitationModule.getInvitationCode(MyApplication.getUserProfile().getUserid(), MyApplication.getInstance().getToken(), new Callback<InvitationWrap>() {
                    @Override
                    public void success(InvitationWrap invitationWrap, Response response) {
                        showInvitation(invitationWrap, response);
                    }

                    public void showInvitation(InvitationWrap invitationWrap, Response response) {
                        // The reply can arrive after getActivity() has gone null. Every UI step here needs
                        // getActivity(), so the whole body is skipped then.
                        if (getActivity() != null) {
                            // Any head code other than 200 stores nothing; the server's message is
                            // only shown as a toast.
                            if (invitationWrap.getHead().getCode() == 200) {
                                if (invitationWrap.getData() != null) {

                                    // The code sits between the quote marks near the end; for a
                                    // code of 12345 the text contains "12345" followed by a
                                    // closing prompt, and inviteUrl is appended only when the text
                                    // is used.
                                    shareText = "想知道我书架上的秘密吗？来美丽阅读看看吧，我的邀请码是\"" + invitationWrap.getData().getCode() + "\"，点击下载应用：";

                                    invitation = invitationWrap.getData();
                                    // Concatenating "" makes a String, so the text overload of
                                    // setText is chosen whatever type the code has.
                                    inviteTextView.setText(invitationWrap.getData().getCode() + "");
                                    // The hint spans two lines, and the second one carries the
                                    // remaining count; with a count of 3 it shows 3 there.
                                    inviteHintTextView.setText("分享邀请码给你的朋友，共享阅读之悦\n" + "剩余 " + invitationWrap.getData().getCount() + " 次邀请");
                                    // The copy listener is attached only once a code exists, so
                                    // tapping the view before that does nothing.
                                    inviteTextView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                            // A tap stores shareText followed by inviteUrl as a
                                            // single plain-text clip with no label, then confirms
                                            // it with a toast.
                                            clipboardManager.setPrimaryClip(ClipData.newPlainText(null,shareText + inviteUrl));
                                            Tools.showToast(getActivity(),"邀请码已复制");

                                        }
                                    });

                                } else {
                                    // With no data, invitation stays null, so every share button
                                    // does nothing and the code view gets no copy listener.
                                    inviteTextView.setText(getString(R.string.hasNoInviteCode));
                                }


                            } else {
                                Toast.makeText(getActivity(), invitationWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // Same guard as on success; a late failure after getActivity() is null shows
                        // nothing.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.wxCircleView)
    public void shareWxCircle() {

        if (invitation != null) {
            // Each tap looks up the service under the fixed descriptor and sets up the platforms
            // again before sharing.
            UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
            ShareUtils.initPlatforms(getActivity(), mController);
            // The launcher icon is decoded again on every tap.
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.icon_launcher);
            UMImage urlImage = new UMImage(getActivity(),
                    bitmap);
            // The body is the full message with the URL appended, followed by a fixed title.
            ShareUtils.shareToWeixinCircle(getActivity(), mController, shareText+inviteUrl
                    , "使用一下验证码来加入我们吧"
                    , ""
                    , null,
                    new SocializeListeners.SnsPostListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

                        }
                    });
        }
    }

    @OnClick(R.id.wxView)
    public void shareWx() {

        if (invitation != null) {
            // Uses the same lookup and setup as shareWxCircle; only the final share call differs.
            UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
            ShareUtils.initPlatforms(getActivity(), mController);
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.icon_launcher);
            UMImage urlImage = new UMImage(getActivity(),
                    bitmap);
            ShareUtils.shareToWeixin(getActivity(), mController, shareText+inviteUrl
                    , "使用一下验证码来加入我们吧"
                    , ""
                    , null,
                    new SocializeListeners.SnsPostListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

                        }
                    });
        }
    }

    @OnClick(R.id.sinaView)
    public void shareSina() {

        if (invitation != null) {
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.icon_launcher);
            // This target goes through SinaShareActivity, with the message, title and URL passed
            // as separate extras instead of one combined string.
            Intent intent = new Intent(getActivity(), SinaShareActivity.class);
            intent.putExtra("shareContent", shareText);
            intent.putExtra("shareTitle", "使用一下验证码来加入我们吧");
            intent.putExtra("shareUrl", inviteUrl);
            // The bitmap travels through a static setter rather than the intent, and it has to be
            // set before startActivity so the new activity can read it.
            SinaShareActivity.setSharedBitmap(bitmap);
            startActivity(intent);
        }

    }

    @OnClick(R.id.QQView)
    public void shareQQ() {

        if (invitation != null) {

            // Uses the same service lookup and platform setup as the two shares above.
            UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
            ShareUtils.initPlatforms(getActivity(), mController);
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.icon_launcher);
            UMImage urlImage = new UMImage(getActivity(),
                    bitmap);
            // Unlike the other two library shares, this call also passes inviteUrl in the
            // target-URL argument.
            ShareUtils.shareToQq(getActivity(), mController, shareText+inviteUrl
                    , "使用一下验证码来加入我们吧"
                    , inviteUrl
                    , null,
                    new com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA share_media, int i, com.umeng.socialize.bean.SocializeEntity socializeEntity) {

                        }
                    });

        }
    }

    @OnClick(R.id.backImageButton)
    public void back() {

        // Closes the dialog.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStopped in onStop, so each visible period reports one start and one
        // stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
