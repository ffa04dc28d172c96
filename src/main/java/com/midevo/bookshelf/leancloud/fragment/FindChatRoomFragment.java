/*
 * Shows a full-screen dialog describing one chat room conversation and lets the user enter it. The
 * caller must pass the conversation in through setConversation before the view is built, because
 * onCreateView reads its name, cover, description and members without a null check. The go button
 * opens a SalonFragment at once when the client is already a member. Otherwise it first joins the
 * conversation, and JoinCallback opens the salon once the server answers. Either way, the finder
 * dismisses itself after the salon is shown.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.leancloud.second.SalonFragment;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.squareup.picasso.Picasso;

public class FindChatRoomFragment extends BaseDialogFragment {

    /**
     * Several of these strings share a value: CONVERSATION_SALON, TYPE_SALON and MSG_SALON are all
     * "salon", and TYPE_NORMAL equals MSG_NORMAL. Code comparing by value cannot tell these apart.
     */
    public static final String CONVERSATION_SALON = "salon";

    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_SALON = "salon";
    public static final String TYPE_SINGLE = "single";
    public static final String TYPE_BROADCAST = "broadcast";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String MSG_GROUP_MESSAGE = "group_message";
    public static final String MSG_SINGLE_MESSAGE = "single_message";
    public static final String MSG_BROADCAST = "broadcast";
    public static final String MSG_NORMAL = "normal";
    public static final String MSG_SALON = "salon";

    public static final String ACTION_SALON_OPEN = "salon_open";
    public static final String ACTION_SALON_CLOSED = "salon_closed";
    public static final String ACTION_MODIFY_GROUP_NAME = "modify_group_name";
    public static final String ACTION_SETUP_GUEST = "setup_guest";
    public static final String ACTION_SETUP_HOST = "setup_host";

    AVIMConversation conversation;

    @InjectView(R.id.goButton)
    Button goButton;
    @InjectView(R.id.titleTextView)
    TextView titleTextView;
    @InjectView(R.id.nameTextView)
    TextView nameTextView;
    @InjectView(R.id.headImageView)
    ImageView headImageView;
    @InjectView(R.id.descTextView)
    TextView descTextView;
    @InjectView(R.id.memberCountTextView)
    TextView memberCountTextView;

    /**
     * This is created in onCreateView, so onGo and JoinCallback depend on the view having been
     * built before they show or dismiss it.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, com.midevo.bookshelf.R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means any parent layout attributes on the root are not
        // applied.
        View view = inflater.inflate(R.layout.leancloud_findchatroom,null);
        ButterKnife.inject(this,view);
        initProgressDialog();

        titleTextView.setText(conversation.getName());
        nameTextView.setText(conversation.getName());
        Object o = conversation.getAttribute("cover");
        // A missing or empty cover attribute falls back to the bundled default avatar. Any other
        // value is treated as an image URL and loaded asynchronously by Picasso.
        if (o != null && o.toString() != null && !o.toString().isEmpty()) {
            Picasso.with(getActivity()).load(o.toString()).into(headImageView);
        } else {
            headImageView.setImageResource(R.drawable.default_avatar_male);
        }

        Object desc = conversation.getAttribute("desc");
        // Without a desc attribute, the text view keeps whatever text the layout set.
        if (desc != null && desc.toString() != null) {
            descTextView.setText(desc.toString());
        }

        // The count comes from the conversation's member list; for example, three members formats
        // the string resource with 3.
        memberCountTextView.setText(getString(R.string.chat_group_members_count,conversation.getMembers().size()));

        return view;
    }

    private void initProgressDialog(){
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot close it while a join is pending; only JoinCallback
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
    }

    @OnClick(R.id.goButton)
    public void onGo(){
        // Does nothing when no conversation was set or no IM client exists yet.
        if (conversation != null && ChatManager.getInstance().getImClient() != null) {
            List<String> members = conversation.getMembers();
            boolean isContacted = members.contains(ChatManager.getInstance().getImClient().getClientId());
            if (isContacted){
                // Any dialog already tagged chatSalonFragment is removed first, so only one salon
                // dialog is on screen under that tag.
                Fragment fragment2 = getFragmentManager().findFragmentByTag("chatSalonFragment");
                if (fragment2 != null) {
                    getFragmentManager().beginTransaction().remove(fragment2).commit();
                }
                SalonFragment salonFragment = new SalonFragment();
                salonFragment.setGroupConversation(conversation);
                salonFragment.show(getFragmentManager(), "chatSalonFragment");
                FindChatRoomFragment.this.dismiss();
            }else{
                progressDialog.show();
                // Join first, then open the salon once the server confirms
                conversation.join(new JoinCallback(this));
            }
        }
    }

    @OnClick(R.id.backImageView)
    public void back(){
        dismiss();
    }

    public void setConversation(AVIMConversation conversation){
        this.conversation = conversation;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sends a tracking event for this page, together with the duration value, when the
        // fragment leaves its activity.
        SegmentUtils.trackSegmentEvent("P057沙龙－直播间页",SegmentUtils.withDuration(duration));
    }

    /**
     * Join callback: on success shows the salon dialog for the conversation, then hides the wait
     * dialog and closes the finder; on failure hides the wait dialog and shows the error.
     */
    private static class JoinCallback extends AVIMConversationCallback {
        final FindChatRoomFragment fragment;

        JoinCallback(FindChatRoomFragment fragment) {
            this.fragment = fragment;
        }

        @Override public void done(AVIMException e) {
            if (e != null) {
                fragment.progressDialog.dismiss();
                // A toast needs a context, so it is skipped if the fragment is no longer attached
                // to an activity.
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            Fragment fragment2 = fragment.getFragmentManager().findFragmentByTag("chatSalonFragment");
            if (fragment2 != null) {
                fragment.getFragmentManager().beginTransaction().remove(fragment2).commit();
            }
            SalonFragment salonFragment = new SalonFragment();
            salonFragment.setGroupConversation(fragment.conversation);
            salonFragment.show(fragment.getFragmentManager(), "chatSalonFragment");

            fragment.progressDialog.dismiss();
            fragment.dismiss();
        }
    }
}
