/*
 * Shows one salon conversation as a full-screen dialog: its name, cover, description, member
 * count, speakers, start time and up to five member avatars. It also has buttons to join the chat,
 * list the members or close. setConversation must be called before the dialog is shown, because
 * onCreateView binds every view and bindSalonInfo reads the conversation without a null check.
 * Speaker names and member avatars come from two independent asynchronous user lookups, whose
 * callbacks check getActivity() before touching the UI. signUp opens the chat directly for a
 * member or joins the conversation first, then replaces any open chat dialog and closes this one.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.leancloud.adapter.SalonDetailMemberAdapter;
import com.midevo.bookshelf.leancloud.second.SalonFragment;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.utils.Utils;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.RankListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SalonDetailFragment extends BaseDialogFragment {

    /**
     * Several of these constants share a string value: TYPE_SALON, TYPE_SALON_CHAT and
     * TYPE_SALON_MESSAGE are all "salon", so a value equal to "salon" matches each of them.
     */
    public final static String TYPE_NORMAL = "normal";
    public final static String TYPE_SALON = "salon";

    public final static String TYPE_GROUP = "group";
    public final static String TYPE_SALON_CHAT = "salon";
    public final static String TYPE_SINGLE = "single";
    public final static String TYPE_BROADCAST= "broadcast";
    public final static String TYPE_NOTIFICATION = "notification";

    public final static String TYPE_GROUP_MESSAGE= "group_message";
    public final static String TYPE_SINGLE_MESSAGE= "single_message";
    public final static String TYPE_BROADCAST_MESSAGE = "broadcast";
    public final static String TYPE_NORMAL_MESSAGE = "normal";
    public final static String TYPE_SALON_MESSAGE = "salon";

    public final static String STATUS_SALON_OPEN = "salon_open";
    public final static String STATUS_SALON_CLOSED = "salon_closed";

    public final static String ACTION_MODIFY_GROUP_NAME = "modify_group_name";
    public final static String ACTION_SETUP_GUEST= "setup_guest";
    public final static String ACTION_SETUP_HOST = "setup_host";


    @InjectView(R.id.nameTextView)
    TextView nameTextView;
    @InjectView(R.id.headImageView)
    ImageView headImageView;
    @InjectView(R.id.descTextView)
    TextView descTextView;
    @InjectView(R.id.memberCountTextView)
    TextView memberCountTextView;
    @InjectView(R.id.guestTextView)
    TextView guestTextView;
    @InjectView(R.id.dateTextView)
    TextView dateTextView;
    @InjectView(R.id.memberAvatarLinearLayout)
    LinearLayout memberAvatarLinearLayout;
    @InjectView(R.id.coverBackView)
    View coverBackView;

    /**
     * Set through setConversation. bindSalonInfo, getHostAndGuestIds and showMember read it
     * without a null check, while signUp checks it.
     */
    private AVIMConversation conversation;
    /**
     * Created in onCreateView and shown only while a join request is pending.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.AppTheme);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against any
        // container.
        View view = inflater.inflate(R.layout.fragment_salon_detail, null);
        // Views must be injected before bindSalonInfo writes into them.
        ButterKnife.inject(this, view);
        initProgressDialog();
        bindSalonInfo();
        return view;
    }

    private void bindSalonInfo() {
        nameTextView.setText(conversation.getName());
        // A cover URL is loaded only when the attribute is present and non-empty. Otherwise the
        // bundled salon_cover drawable is shown.
        Object object = conversation.getAttribute("cover");
        if (object!=null&&object.toString()!=null&&!object.toString().isEmpty()){
            ImageLoader.getInstance().displayImage(object.toString(), headImageView,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // When the cover finishes loading, a light palette color taken from the bitmap
                    // tints the back view. Start, failure and cancellation leave the UI unchanged.
                    coverBackView.setBackgroundColor(SimpleUtils.getPaletteColorLight(bitmap));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }else {
            headImageView.setImageResource(R.drawable.salon_cover);
        }
        object = conversation.getAttribute("desc");
        // With no desc attribute, the description keeps the layout's own text.
        if (object!=null&&object.toString()!=null){
            descTextView.setText(object.toString());
        }
        // Counts every member id in the conversation. For example, 12 members fill the string
        // resource with "12".
        memberCountTextView.setText(getString(R.string.chat_group_members_join,""+ conversation.getMembers().size()));

        // Null means there is no host attribute, and then the speaker line is left untouched. An
        // empty list instead shows the label with no names.
        List<String> hostAndGuestIds = getHostAndGuestIds();
        if (hostAndGuestIds!=null){
            RetroHelper.UserModule module = RetroHelper.createUser(Url.currentUsers);
            StringBuilder sb = new StringBuilder();
            // Joins the ids with commas, so [a, b, c] becomes "a,b,c", which getUsers sends as a
            // single request.
            for (int i=0;i<hostAndGuestIds.size();i++){
                sb.append(hostAndGuestIds.get(i));
                if (i<hostAndGuestIds.size()-1){
                    sb.append(',');
                }
            }
            if (hostAndGuestIds.size()>0){
                // The lookup runs asynchronously with the app's token, so its result arrives after
                // onCreateView has returned.
                module.getUsers(sb.toString(), MyApplication.getInstance().getToken(), new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        showHosts((RankListWrap)o,response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Skipped when the fragment is no longer attached, since the toast needs
                        // the activity as its context.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Caches each returned user in the application. The usernames are then joined
                    // with the list separator after the label, in the order the server returns
                    // them.
                    public void showHosts(RankListWrap wrap,Response response){
                        if (getActivity() != null) {
                            List<User> users = wrap.getData();
                            if (users!=null){
                                StringBuilder sb = new StringBuilder();
                                for (int i=0;i<users.size();i++){
                                    MyApplication.getInstance().saveUser(users.get(i));
                                    sb.append(users.get(i).getUsername());
                                    if (i<users.size()-1){
                                        sb.append('、');
                                    }
                                }
                                guestTextView.setText("主讲: "+sb);
                            }
                        }
                    }
                });
            }else {
                guestTextView.setText("主讲: ");
            }
        }



        // The avatar row is filled by a second, independent lookup, and the two callbacks can
        // finish in either order.
        List<String> memberIds = conversation.getMembers();
        if (memberIds!=null){
            RetroHelper.UserModule module = RetroHelper.createUser(Url.currentUsers);
            StringBuilder sb = new StringBuilder();
            // only the first five members are shown as avatars
            for (int i=0;i<memberIds.size()&&i<5;i++){
                sb.append(memberIds.get(i));
                // The last id appended has index min(size, 5) - 1. So 8 members give five ids and
                // four commas, and 3 members give three ids and two commas.
                if (i<Math.min(memberIds.size(),5)-1){
                    sb.append(',');
                }
            }
            // With no members, no request is made and the avatar row keeps its layout content.
            if (memberIds.size()>0){
                module.getUsers(sb.toString(), MyApplication.getInstance().getToken(), new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        showMembers((RankListWrap)o,response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    }



                    public void showMembers(RankListWrap wrap,Response response){
                        if (getActivity() != null) {
                            List<User> users = wrap.getData();
                            if (users!=null){
                                // Old avatars are removed first. Then the adapter builds one view
                                // per user with no recycling, and each view is added in order.
                                memberAvatarLinearLayout.removeAllViews();
                                SalonDetailMemberAdapter adapter = new SalonDetailMemberAdapter(getContext(),users);
                                for (int i=0;i<adapter.getCount();i++){
                                    memberAvatarLinearLayout.addView(adapter.getView(i,null,null));
                                }

                            }
                        }
                    }
                });
            }
        }




        // startTime is parsed as a long before it is formatted. A value that is not a number
        // throws NumberFormatException here, during onCreateView.
        object = conversation.getAttribute("startTime");
        if (object!=null){
            dateTextView.setText("时间: "+ Utils.formatTime(Long.parseLong(object.toString())));
        }
    }

    private void initProgressDialog() {
        // Not cancellable, so the user cannot back out while the join is pending. signUp dismisses
        // it on both success and failure.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
    }

    /**
     * Members go straight to the chat, while others join the conversation first. In both cases any
     * existing fragment tagged "chatSalonFragment" is removed, so only one chat is shown, and this
     * dialog closes; a failed join only shows an error. Nothing happens while there is no IM
     * client.
     */
    @OnClick(R.id.goButton)
    public void signUp(){
        // The event is tracked on every tap, even when the conversation or the IM client is
        // missing.
        SegmentUtils.trackEvent("F140沙龙报名页－点击报名", null);
        if (conversation != null&& ChatManager.getInstance().getImClient()!=null) {
            // Membership is decided by whether the IM client's id is in the conversation's member
            // list.
            if (conversation.getMembers().contains(ChatManager.getInstance().getImClient().getClientId())) {
                Fragment fragment = getFragmentManager().findFragmentByTag("chatSalonFragment");
                if (fragment != null) {
                    // The removal is committed before the new dialog is shown under the same tag.
                    getFragmentManager().beginTransaction().remove(fragment).commit();
                }
                SalonFragment salonFragment = new SalonFragment();
                salonFragment.setGroupConversation(conversation);
                salonFragment.show(getFragmentManager(), "chatSalonFragment");
                dismiss();
            } else {
                progressDialog.show();
                // join reports back through done. A non-null e means failure: the spinner is
                // dismissed and the method returns.
                conversation.join(new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        if (e != null) {
                            progressDialog.dismiss();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // Once joined, the same steps as the member path run, and the spinner is
                        // dismissed before this dialog closes.
                        Fragment fragment = getFragmentManager().findFragmentByTag("chatSalonFragment");
                        if (fragment != null) {
                            getFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                        SalonFragment salonFragment = new SalonFragment();
                        salonFragment.setGroupConversation(conversation);
                        salonFragment.show(getFragmentManager(), "chatSalonFragment");
                        progressDialog.dismiss();
                        dismiss();
                    }
                });
            }
        }
    }

    @OnClick(R.id.backImageView)
    public void back(){
        dismiss();
    }

    public void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sends the page event with the inherited duration each time the fragment detaches.
        SegmentUtils.trackSegmentEvent("P095沙龙报名页", SegmentUtils.withDuration(duration));
    }

    // host ids followed by guest ids, both stored as JSON arrays in the conversation attributes
    public List<String> getHostAndGuestIds(){
        List<String> ids = null;
        Object object = conversation.getAttribute("host");
        if (object!=null){
            ids = new Gson().fromJson(object.toString(),new TypeToken<ArrayList<String>>(){}.getType());
        }
        object = conversation.getAttribute("guest");
        // Guests are appended only when a host list was parsed, so with no host attribute the
        // result is null even if guests exist. For example, host ["h1"] and guest ["g1","g2"] give
        // [h1, g1, g2].
        if (object!=null&&ids!=null){
            List<String> temp = new Gson().fromJson(object.toString(),new TypeToken<ArrayList<String>>(){}.getType());
            ids.addAll(temp);
        }
        return ids;
    }

    @OnClick(R.id.memberView)
    public void showMember() {
        MemberListFragment fragment  = new MemberListFragment();
        fragment.setConversation(conversation);
        // Shown with an empty tag, so it cannot be looked up later by a distinct tag.
        fragment.show(getFragmentManager(),"");
    }
}
