/*
 * Settings dialog that shows the app version and offers logout, update checks, a server setup
 * entry in debuggable builds and a hidden tap gesture that opens the room finder. onCreateView
 * binds the views first, then fills in the version text, sets the entry's visibility and builds
 * the progress dialog that openConversation uses. Update checks go to an UpdateListener the host
 * supplies through setUpdateListener, and logout goes through a confirmation dialog. Server setup
 * and the room finder open as further dialogs on the same fragment manager.
 */
package com.midevo.bookshelf.fragment;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.leancloud.fragment.SalonDetailFragment;
import com.midevo.bookshelf.leancloud.second.FindRoomFragment;
import com.midevo.bookshelf.leancloud.second.SalonFragment;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;


public class SetupFragment extends BaseDialogFragment {

    @InjectView(R.id.versionTextView)
    TextView versionTextView;

    @InjectView(R.id.serviceSetupView)
    View serviceSetupView;

    /**
     * Set only through setUpdateListener; onCheckUpdateClick calls it without a null check, so it
     * must be set before the dialog is shown.
     */
    private UpdateListener updateListener;

    /**
     * Created in onCreateView, so openConversation must not run before the view exists.
     */
    private ProgressDialog progressDialog;

    /**
     * Count of recent background taps: each tap adds one and schedules its own removal a second
     * later (see onBackgroundClick).
     */
    private int versionClickCount = 0;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup, null);
        ButterKnife.inject(this, view);
        // Must follow ButterKnife.inject, which fills versionTextView and serviceSetupView.
        versionTextView.setText(getVersionName());
        updateServiceSetupVisibility();
        initProgressDialog();
        return view;
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so it closes only through the dismiss in openConversation's callback.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passes the inherited duration field through SegmentUtils.withDuration when the fragment
        // leaves its activity.
        SegmentUtils.trackSegmentEvent("", SegmentUtils.withDuration(duration));
    }

    private void updateServiceSetupVisibility() {
        // The server setup entry shows only when Utils.isDebuggable is true; otherwise GONE also
        // removes it from the layout.
        if (Utils.isDebuggable(getActivity())) {
            serviceSetupView.setVisibility(View.VISIBLE);
        } else {
            serviceSetupView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.logoutButton)
    void onLogoutClick(){
        final AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setTitle("");
        alertDialog.setConfirmText(getString(R.string.logout));
        // On confirm, the handler records the click event, removes the stored password, logs out
        // through NavActivity and unregisters push for it.
        alertDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "ClickLogOut");
                MySharePreference.remove(getActivity(),"password");
                NavActivity.getInstance().logout();
                MiPushClient.unregisterPush(NavActivity.getInstance());
            }
        });
        // Cancel only closes the alert; nothing else changes.
        alertDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.updateView)
    public void onCheckUpdateClick() {
        updateListener.onCheckUpdate();
    }

    @OnClick(R.id.serviceSetupView)
    public void onServiceSetupClick() {
        // Opens ServerSetupFragment, whose choice rewrites the app's base URLs.
        new ServerSetupFragment().show(getFragmentManager(), "dialogFragment");
    }


    /**
     * Reads versionName from the package manager; any exception, including one from a null
     * activity, is printed and the initial empty value is returned.
     */
    public String getVersionName() {
        PackageManager packageManager;
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageManager = getActivity().getPackageManager();
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @OnClick(R.id.backImageView)
    public void onBackClick(){
        dismiss();
    }

    // Four taps within a second each open the room finder
    @OnClick(R.id.backgroundView)
    public void onBackgroundClick(){

        versionClickCount++;
        // At four the count restarts from zero; the decrements still pending from those taps then
        // find zero and do nothing.
        if (versionClickCount >= 4){
            versionClickCount = 0;
            showFindRoom();
            MyApplication.setSyncing(true);
        }

        // Each tap schedules one decrement, and the guard keeps the count from going below zero
        // after a reset. Example: taps at 0, 300, 600 and 1100 ms reach 1, 2 and 3, then the
        // decrement at 1000 ms drops the count to 2, so the fourth tap only makes 3. Taps at 0,
        // 200, 400 and 600 ms reach 4 and open the room finder.
        versionTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (versionClickCount > 0){
                    versionClickCount--;
                }
            }
        },1000);
    }

    /**
     * Does nothing without an IM client, not even show the progress dialog. Otherwise the dialog
     * stays up until the fetch of conversation info reports back, whether it succeeds or fails.
     */
    public void openConversation(String groupId){
        if (ChatManager.getInstance().getImClient() != null) {
            progressDialog.show();
            final AVIMConversation conversation = ChatManager.getInstance().getImClient().getConversation(groupId);
            conversation.fetchInfoInBackground(new AVIMConversationCallback() {

                @Override
                public void done(AVIMException e) {
                    if (e == null){
                        // Members of the conversation get the chat itself; everyone else gets the
                        // detail view.
                        if (conversation.getMembers().contains(ChatManager.getInstance().getImClient().getClientId())) {
                            // An earlier chat under the same tag is removed first, so only one is
                            // shown.
                            Fragment chatSalonFragment = getFragmentManager
                                    ().findFragmentByTag("chatSalonFragment");
                            if (chatSalonFragment != null) {
                                getFragmentManager().beginTransaction().remove(chatSalonFragment).commit();
                            }
                            SalonFragment chatFragment = new SalonFragment();
                            chatFragment.setGroupConversation(conversation);
                            chatFragment.show(getFragmentManager(),"chatSalonFragment");
                        } else {
                            SalonDetailFragment salonDetailFragment = new SalonDetailFragment();
                            salonDetailFragment.setConversation(conversation);
                            salonDetailFragment.show(getFragmentManager(),"");
                        }
                    }
                    // Runs on failure too, so the non-cancelable dialog never stays up; on failure
                    // nothing else is shown.
                    progressDialog.dismiss();
                }
            });
        }
    }

    public void showFindRoom() {
        new FindRoomFragment().show(getFragmentManager(),"");
    }

    /**
     * Receives the update-check tap; the check itself is left to the implementer.
     */
    public interface UpdateListener {
        public void onCheckUpdate();
    }
}
