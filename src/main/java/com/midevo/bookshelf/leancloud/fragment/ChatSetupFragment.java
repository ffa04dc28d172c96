/*
 * Shows and edits the settings of the current group chat, reading everything from the
 * conversations held by ChatFragment.getInstance(): name, cover, description, start time, members,
 * mute state, and host and guest names fetched from the user service. onCreateView binds the views
 * and calls refreshViews, which fills every widget and builds the progress dialog; the same
 * refresh runs again after the salon settings are edited. Taps open the member, kick and more
 * dialogs. leaveGroup either removes all members (creator) or quits (others), first in the group
 * conversation and then in the salon one, and then notifies the ungroup listener and posts a list
 * refresh event.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.midevo.bookshelf.leancloud.Roles;
import com.midevo.bookshelf.leancloud.adapter.MemberAdapter;
import com.midevo.bookshelf.leancloud.second.ChatFragment;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.event.ConversationListRefreshEvent;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatSetupFragment extends BaseDialogFragment {


    @InjectView(R.id.memberGridView)
    GridView memberGridView;
    @InjectView(R.id.memberCountTextView)
    TextView memberCountTextView;
    @InjectView(R.id.kickTextView)
    TextView kickTextView;
    @InjectView(R.id.unmuteCheckBox)
    CheckBox unmuteCheckBox;
    @InjectView(R.id.nameTextView)
    TextView nameTextView;
    @InjectView(R.id.headImageView)
    ImageView headImageView;
    @InjectView(R.id.descTextView)
    TextView descTextView;


    /**
     * Replaced by each loadMembers call with a new adapter over the freshly ordered members list.
     */
    private MemberAdapter memberAdapter;
    private OnUngroupListener ungroupListener;
    private ChangeNameFragment.OnNameChangeListener nameChangeListener;
    private ProgressDialog progressDialog;

    /**
     * Set in onCreateView, so getInstance returns the fragment whose view was created most
     * recently, or null before any has been.
     */
    private static ChatSetupFragment instance;
    @InjectView(R.id.guestTextView)
    TextView guestTextView;
    /**
     * Member ids in display order: hosts first, then guests who are not hosts, then everyone else.
     * Rebuilt by loadMembers and handed to the salon setup dialog when editing.
     */
    private ArrayList<String> members;
    @InjectView(R.id.dateTextView)
    TextView dateTextView;
    /**
     * Called after refreshViews whenever the salon setup dialog reports an announcement change.
     */
    private SalonSetupFragment.OnSalonAnnounceChageListener salonAnnounceChangeListener;
    @InjectView(R.id.coverBackView)
    View coverBackView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog uses the app's main theme with the normal style rather than a dialog theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.chat_fragment_setup,null);

        instance = this;

        // Views must be bound before refreshViews, which writes to every one of them.
        ButterKnife.inject(this, view);

        refreshViews();

        return view;
    }

    /**
     * The order matters. bindGroupInfo sets the member count text, and loadMembers then overwrites
     * it with another string resource. initProgressDialog runs last, so the dialog that leaveGroup
     * shows exists only after the first refresh.
     */
    public void refreshViews() {
        bindGroupInfo();
        updateMuteState();
        updateName();
        loadMembers();
        updateKickVisibility();
        initProgressDialog();
    }

    /**
     * Reads the "cover", "desc", "host", "guest" and "startTime" attributes of the group
     * conversation. A missing cover falls back to a bundled image, while a missing description or
     * start time leaves the previous text in place.
     */
    private void bindGroupInfo() {
        AVIMConversation conversation = ChatFragment.getInstance().getGroupCoversation();
        nameTextView.setText(conversation.getName());
        Object cover = conversation.getAttribute("cover");
        if(cover != null && cover.toString() != null && !cover.toString().isEmpty()) {
            ImageLoader.getInstance().displayImage(cover.toString(), headImageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Tints the header background with a light colour picked from the loaded
                    // cover's palette. A failed or cancelled load leaves the background unchanged.
                    coverBackView.setBackgroundColor(SimpleUtils.getPaletteColorLight(loadedImage));
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            headImageView.setImageResource(R.drawable.salon_cover);
        }

        Object desc = conversation.getAttribute("desc");
        if(desc != null && desc.toString() != null) {
            descTextView.setText(desc.toString());
        }
        // Temporary: loadMembers replaces this text later in the same refresh.
        memberCountTextView.setText(getString(R.string.chat_group_members_count, "" + conversation.getMembers().size()));

        // Null when the conversation has no host attribute, in which case the speaker label is
        // left untouched.
        List<String> objectIds = getHostAndGuestIds();
        if(objectIds != null) {
            RetroHelper.UserModule userModule = RetroHelper.createUser(Url.currentUsers);
            // Joins the ids with commas into one query value, e.g. ["a","b","c"] becomes "a,b,c".
            StringBuilder objectIdStr = new StringBuilder();
            for(int i = 0;i<objectIds.size();i++){
                objectIdStr.append(objectIds.get(i));
                if(i<objectIds.size()-1){
                    objectIdStr.append(',');
                }
            }
            if(objectIds.size() > 0) {
                // The request carries the current user's token, and the callback may run after the
                // fragment has left its activity.
                userModule.getUsers(objectIdStr.toString(), MyApplication.getInstance().getToken(),
                        new Callback() {
                            @Override
                            public void success(Object o, Response response) {
                                handleUsers((RankListWrap) o, response);
                            }

                            public void handleUsers(RankListWrap wrap, Response response) {

                                // A detached fragment has no activity, so the response is dropped
                                // instead of written to views.
                                if(getActivity() == null){
                                    return;
                                }

                                List<User> dataList = wrap.getData();
                                if(dataList != null) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int i = 0; i < dataList.size(); i++) {
                                        // Each returned user is cached in the application before
                                        // its name is appended to the label.
                                        MyApplication.getInstance().saveUser(dataList.get(i));
                                        stringBuilder.append(dataList.get(i).getUsername());
                                        if (i < dataList.size() - 1) {
                                            // Names are joined with an ideographic enumeration
                                            // comma, e.g. two users give "A、B".
                                            stringBuilder.append('、');
                                        }
                                    }
                                    guestTextView.setText("主讲: " + stringBuilder);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if(getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }else{
                // With an empty id list the label is still set, with nothing after the prefix.
                guestTextView.setText("主讲: "+"");
            }
        }
        Object startTime = conversation.getAttribute("startTime");
        if(startTime != null) {
            // The attribute's text is parsed as a long and formatted by Utils.formatTime.
            // Non-numeric text throws NumberFormatException.
            dateTextView.setText("时间: " + Utils.formatTime(Long.parseLong(startTime.toString())));
        }

    }


    /**
     * The box is checked, meaning not muted, both when there is no group room and when the room is
     * not muted.
     */
    private void updateMuteState() {
        if(ChatFragment.getInstance().getGroupRoom() == null || !ChatFragment.getInstance().getGroupRoom().isMuted()) {
            unmuteCheckBox.setChecked(true);
        } else {
            unmuteCheckBox.setChecked(false);
        }
    }


    /**
     * Only the conversation's creator or a user with role Roles.ROLE_2 sees the kick action.
     * onMoreClick applies the same test to allow editing.
     */
    private void updateKickVisibility() {
        if(ChatManager.getInstance().getImClient().getClientId().equals(ChatFragment.getInstance().getGroupCoversation().getCreator()) ||
                ChatFragment.getInstance().getRole() == Roles.ROLE_2) {
            kickTextView.setVisibility(View.VISIBLE);
        } else {
            kickTextView.setVisibility(View.GONE);
        }
    }

    private void initProgressDialog() {
        // Not cancelable, so the user cannot dismiss it while a leave request is running.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
        progressDialog.setCancelable(false);

    }


    /**
     * Copies the conversation's member ids, then reorders them using the JSON string arrays stored
     * in the "host" and "guest" attributes.
     */
    private void loadMembers() {
        members = new ArrayList<>();
        for (int i = 0; i < ChatFragment.getInstance().getGroupCoversation().getMembers().size(); i++) {
            members.add(ChatFragment.getInstance().getGroupCoversation().getMembers().get(i));
        }

        Object attribute = ChatFragment.getInstance().getGroupCoversation().getAttribute("host");
        ArrayList<String> hostList = null;
        if (attribute != null) {
            Gson gson = new Gson();
            hostList = gson.fromJson(attribute.toString(), new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        Object attributeGuest = ChatFragment.getInstance().getGroupCoversation().getAttribute("guest");
        ArrayList<String> guestList = null;
        if (attributeGuest != null) {
            Gson gson = new Gson();
            guestList = gson.fromJson(attributeGuest.toString(), new TypeToken<ArrayList<String>>() {
            }.getType());
        }

        // hosts are moved to the front of the list
        for (int i = 0; i < members.size(); i++) {
            String member = members.get(i);
            if (hostList != null && hostList.contains(member)) {
                // Worked example: members [a,b,c] with hosts [c]. At i=2, c is removed and
                // reinserted at 0, giving [c,a,b].
                members.remove(member);
                members.add(0, member);
            }
        }

        // guests that are not hosts are placed right behind the hosts
        for (int i = 0; i < members.size(); i++) {
            String member = members.get(i);
            // Guests are reordered only when a host attribute exists. A guest who is also a host
            // keeps the place the first loop gave it.
            if (guestList == null || !guestList.contains(member) || hostList == null || hostList.contains(member)) {
                continue;
            }
            members.remove(member);
            int index;
            if (hostList != null && hostList.size() > 0) {
                // The insert point equals the host count, which is the slot right after the hosts.
                // Example: members [c,a,b], hosts [c], guests [b]. At i=2, b is removed to give
                // [c,a], then inserted at 1, giving [c,b,a].
                index = hostList.size();
            } else {
                index = 0;
            }
            if (index >= members.size()) {
                // Capping at the list size keeps add within bounds when the host list names more
                // ids than there are members.
                index = members.size();
            }
            members.add(index, member);
        }

        // The count comes from the conversation's member list, not from the local copy.
        memberCountTextView.setText(getString(R.string.chat_group_members_count2, "" + ChatFragment.getInstance().getGroupCoversation().getMembers().size()));
        // A new adapter on every call makes the grid show the newly ordered list.
        memberAdapter = new MemberAdapter(getActivity(), members);
        memberGridView.setAdapter(memberAdapter);
    }

    private void updateName() {
        nameTextView.setText(ChatFragment.getInstance().getGroupCoversation().getName());
    }

    /**
     * Flips the room's mute flag through ChatFragment and sets the box to match the new state,
     * overriding the toggle the click already applied.
     */
    @OnClick(R.id.unmuteCheckBox)
    public void onMuteClick() {
        if(ChatFragment.getInstance().getGroupRoom() == null) {
            // Without a room there is no mute state to change; the box stays as updateMuteState
            // shows a missing room, unmuted.
            unmuteCheckBox.setChecked(true);
        } else if(ChatFragment.getInstance().getGroupRoom().isMuted()) {
            ChatFragment.getInstance().muteGroupConversation(false);
            unmuteCheckBox.setChecked(true);
        } else {
            ChatFragment.getInstance().muteGroupConversation(true);
            unmuteCheckBox.setChecked(false);
        }
    }


    @OnClick(R.id.backImageView)
    public void onBackClick() {
        dismiss();
    }

    public void setOnNameChangeListener(ChangeNameFragment.OnNameChangeListener listener) {
        nameChangeListener = listener;
    }

    @OnClick(R.id.membersView)
    public void onMembersClick() {
        // Opens the full member list for the same group conversation that this screen shows.
        MemberListFragment fragment = new MemberListFragment();
        fragment.setConversation(ChatFragment.getInstance().getGroupCoversation());
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Requires refreshViews to have created progressDialog. The creator path empties the group and
     * then the salon conversation; any other user quits both instead. In both paths the salon step
     * starts only after the group step succeeds.
     */
    public void leaveGroup() {
        if (ChatManager.getInstance().getImClient().getClientId().equals(ChatFragment.getInstance().getGroupCoversation().getCreator())) {
            progressDialog.show();
            final AVIMConversation conversation = ChatFragment.getInstance().getGroupCoversation();
            conversation.kickMembers(conversation.getMembers(), new AVIMConversationCallback() {

                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        // The salon conversation is emptied only once the group removal has
                        // reported no error.
                        final AVIMConversation salon = ChatFragment.getInstance().getSalonCoversation();
                        salon.kickMembers(salon.getMembers(), new AVIMConversationCallback() {

                            @Override
                            public void done(AVIMException e) {
                                // The listener and refresh event fire only if the salon step
                                // succeeded.
                                progressDialog.dismiss();
                                // The toast is shown only while the fragment is attached, because
                                // getActivity returns null after detach.
                                if (e != null) {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                if (ungroupListener != null) {
                                    ungroupListener.onUngroup();
                                }
                                // Posted on the default EventBus for any subscriber that reloads
                                // the conversation list.
                                EventBus.getDefault().post(new ConversationListRefreshEvent());
                            }
                        });
                    } else {
                        // A failed group step only hides the dialog, with no error message shown.
                        progressDialog.dismiss();
                    }

                }
            });
        } else {
            progressDialog.show();
            // Non-creators leave the conversation themselves instead of removing anyone.
            ChatFragment.getInstance().getGroupCoversation().quit(new AVIMConversationCallback() {

                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        ChatFragment.getInstance().getSalonCoversation().quit(new AVIMConversationCallback() {

                            @Override
                            public void done(AVIMException e) {
                                // As with the creator path, the listener is notified only if the
                                // salon quit succeeded.
                                progressDialog.dismiss();
                                if (e != null) {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                if (ungroupListener != null) {
                                    ungroupListener.onUngroup();
                                }
                                EventBus.getDefault().post(new ConversationListRefreshEvent());
                            }
                        });

                    } else {
                        // As in the creator path, a failed group quit only hides the dialog.
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    public void setOnUngroupListener(OnUngroupListener listener) {
        ungroupListener = listener;
    }

    @OnClick(R.id.kickTextView)
    public void onKickClick() {
        // After a kick, the local list is trimmed and loadMembers then rebuilds it from the
        // conversation and swaps in a new adapter.
        KickMemberFragment fragment = new KickMemberFragment();
        fragment.setOnKickMemberListener(new KickMemberFragment.OnKickMemberListener() {

            @Override
            public void onMembersKicked(List<String> kickedMembers) {
                for (int i = 0; i < kickedMembers.size(); i++) {
                    members.remove(kickedMembers.get(i));
                }
                loadMembers();
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports this screen as an analytics event tagged with the inherited duration value when
        // the fragment detaches.
        SegmentUtils.trackSegmentEvent("P060沙龙－群聊资料页", SegmentUtils.withDuration(duration));
    }

    public interface OnUngroupListener {
        void onUngroup();
    }

    /**
     * Returns the static instance, which may be null or a fragment that is no longer shown.
     */
    public static ChatSetupFragment getInstance() {
        return instance;
    }

    public void setOnSalonAnnounceChangeListener(SalonSetupFragment.OnSalonAnnounceChageListener listener) {
        this.salonAnnounceChangeListener = listener;
    }

    @OnClick(R.id.moreImageView)
    public void onMoreClick() {
        SalonMoreFragment moreFragment = new SalonMoreFragment();
        // Editing is offered only to the creator or a Roles.ROLE_2 user. The delete action always
        // goes to leaveGroup.
        if (ChatManager.getInstance().getImClient().getClientId().equals(ChatFragment.getInstance().getGroupCoversation().getCreator()) ||
                ChatFragment.getInstance().getRole() == Roles.ROLE_2) {
            moreFragment.setEditable(true);
        }
        moreFragment.setOnActionListener(
                new SalonMoreFragment.OnActionListener() {
                    @Override
                    public void onEdit() {

                        SalonSetupFragment fragment = new SalonSetupFragment();
                        // The edit dialog receives this fragment's ordered member list.
                        fragment.setMemberList(members);
                        fragment.setAnnounceChangeListener(
                                new SalonSetupFragment.OnSalonAnnounceChageListener() {
                                    @Override
                                    public void onAnnounceChanged() {
                                        // Rebinds every view from the conversation, including a
                                        // new member adapter and a new progress dialog, before
                                        // passing the change on.
                                        refreshViews();
                                        if (salonAnnounceChangeListener != null) {
                                            salonAnnounceChangeListener.onAnnounceChanged();
                                        }
                                    }
                                }
                        );
                        fragment.show(getFragmentManager(), "salonSetupFragment");
                    }

                    @Override
                    public void onDelete() {
                        leaveGroup();
                    }

                }

        );
        moreFragment.show(getFragmentManager(), "salonMoreFragment");
    }

    /**
     * Returns the host ids followed by the guest ids, or null when there is no host attribute.
     * Guests are read only when hosts exist. Each call decodes a fresh list, so appending guests
     * leaves the attribute untouched. Example: hosts ["h1"] and guests ["g1","g2"] give [h1, g1,
     * g2]. An id in both lists appears twice.
     */
    public List<String> getHostAndGuestIds() {
        Object attribute = ChatFragment.getInstance().getGroupCoversation().getAttribute("host");
        ArrayList<String> hostList = null;
        if (attribute != null) {
            Gson gson = new Gson();
            hostList = gson.fromJson(attribute.toString(), new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        Object attributeGuest = ChatFragment.getInstance().getGroupCoversation().getAttribute("guest");
        ArrayList<String> guestList = null;
        if (attributeGuest != null && hostList != null) {
            Gson gson = new Gson();
            guestList = gson.fromJson(attributeGuest.toString(), new TypeToken<ArrayList<String>>() {
            }.getType());
            hostList.addAll(guestList);
        }
        return hostList;
    }

}
