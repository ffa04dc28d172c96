/*
 * Drives a chat screen built on a group conversation plus the salon conversation named by the
 * group's "salon_id" attribute, whose messages fill the list. setGroupCoversation must run before
 * creation. onCreateView then runs init, fetches the salon and joins it if needed, and initSalon
 * points imConversation at it before fetchMessages loads history. Input bars and the IM layer
 * reach the fragment through EventBus onEvent handlers that match by conversation id. ROLE_3 users
 * send through CommentFragment, every other role onto imConversation, and a static instance
 * exposes the live fragment to other classes.
 */
package com.midevo.bookshelf.leancloud.second;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.fragment.NewsFragment;
import com.midevo.bookshelf.leancloud.Roles;
import com.midevo.bookshelf.leancloud.fragment.ChatSetupFragment;
import com.midevo.bookshelf.leancloud.fragment.SelectBookFragment;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMArticleMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMBookMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMFloorMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMQuestionMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.TypedMessageUtils;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.controller.RoomsTable;
import com.midevo.bookshelf.leancloud.second.event.ConversationChangeEvent;
import com.midevo.bookshelf.leancloud.second.event.ImTypeMessageEvent;
import com.midevo.bookshelf.leancloud.second.event.ImTypeMessageResendEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarQuestionEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarRecordEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarTextEvent;
import com.midevo.bookshelf.leancloud.second.model.Room;
import com.midevo.bookshelf.leancloud.second.utils.NotificationUtils;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatItemHolder;
import com.midevo.bookshelf.model.MessageBook;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM主界面
 * 此Fragment包含两个功能：群聊与沙龙
 */

public class ChatFragment extends BaseDialogFragment {
    /**
     * Messages backing the visible list. After initSalon and fetchMessages it is the same object
     * as salonMessageList, so an append to either one appears in both.
     */
    protected List<AVIMMessage> messageList;
    /**
     * Group conversation history, filled by fetchMessages and by incoming group events.
     * sendGroupMessage appends to it, so it must exist before that call.
     */
    protected List<AVIMMessage> groupMessageList;
    /**
     * Salon history. initSalon replaces it with a fresh list, fetchMessages replaces it again with
     * the loaded one, and salon events append to it.
     */
    protected List<AVIMMessage> salonMessageList;

    @InjectView(R.id.fragment_chat_srl_pullrefresh)
    public SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.bottomLayout)
    View bottomLayout;
    @InjectView(R.id.fragment_chat_rv_chat)
    public RecyclerView recyclerView;
    @InjectView(R.id.fragment_chat_inputbottombar)
    public NewInputBottomBar inputBottomBar;
    @InjectView(R.id.commentView)
    public View commentView;

    @InjectView(R.id.commentAvatarImageView)
    ImageView commentAvatarImageView;

    @InjectView(R.id.countdownLayout)
    View countdownLayout;
    @InjectView(R.id.countdownTextView)
    TextView countdownTextView;

    /**
     * Shows the latest comment hint text and is also the click target that forwards to
     * onCommentClick.
     */
    public @InjectView(R.id.newCommentTextView)
    TextView newCommentTextView;
    public @InjectView(R.id.backView)
    ViewGroup backView;
    public @InjectView(R.id.questionInputBottomBar)
    QuestionInputBottomBar questionInputBottomBar;

    /**
     * Used only as the delay, in milliseconds, before a shown comment hint starts to fade out.
     */
    private final int MIN_INTERVAL_SEND_MESSAGE = 2000;
    protected ProgressDialog progressDialog;
    protected MultipleItemAdapter itemAdapter;
    protected LinearLayoutManager layoutManager;

    /**
     * Local room records for the group and the salon, read from roomsTable. muteGroupConversation
     * keeps their mute flags in step.
     */
    private Room groupRoom;
    private Room salonRoom;
    private RoomsTable roomsTable;

    /**
     * Conversation that sends, resends and input-bar events target. It stays null until initSalon
     * sets it to the salon, so those events are ignored before then.
     */
    protected AVIMConversation imConversation;
    protected AVIMConversation salonCoversation;
    protected AVIMConversation groupCoversation;

    /**
     * Starts as ROLE_3 and is recomputed by updateRole from the group's host and guest attributes.
     */
    protected int role = Roles.ROLE_3;
    /**
     * Set to the live fragment in onCreate and handed out by getInstance. muteGroupConversation
     * reads the rooms through it.
     */
    private static ChatFragment instance;

    private CountDownTimer countDownTimer;

    private OnStateChangeListener onStateChangeListener;

    public ChatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.AppTheme);
        instance = this;
        // groupCoversation must already be set through setGroupCoversation, because this reads its
        // id. onDestroy clears the stored id again.
        MyApplication.getInstance().setConversationId(groupCoversation.getConversationId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_chat, null);
        ButterKnife.inject(this, view);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
        progressDialog.setCancelable(false);
        Object object = groupCoversation.getAttribute("salon_id");
        // The salon id is read before init, but the lookup starts only after init, so roomsTable
        // and itemAdapter exist when the callbacks call initSalon.
        init();
        // Only a non-null, non-empty salon id leads to a salon. Otherwise imConversation stays
        // null and the send events do nothing.
        if (object != null && !object.toString().isEmpty()) {

            String salon_id = object.toString();
            final AVIMConversation conversation = ChatManager.getInstance().getImClient().
                    getConversation(salon_id);
            // Fetches the salon's info, including its member list, before the membership check.
            conversation.fetchInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    // filterException toasts the error, and false ends the flow here, leaving the
                    // fragment without a salon.
                    if (!filterException(e)) {
                        return;
                    }
                    salonCoversation = conversation;
                    // A member goes straight to initSalon and reports true to the listener. A
                    // non-member first joins and then reports false, so the flag tells whether the
                    // user was already in the salon.
                    if (conversation.getMembers().contains(ChatManager.getInstance().getImClient().getClientId())) {
                        //在沙龙中
                        initSalon();
                        if (onStateChangeListener != null) {
                            onStateChangeListener.onSalonJoinStateChanged(true);
                        }
                        // imConversation is non-null here unless initSalon returned early for a
                        // detached activity; in that case no history loads.
                        if (imConversation != null) {
                            refreshLayout.setEnabled(true);
                            fetchMessages();
                        }
                    } else {
                        //不在沙龙中
                        conversation.join(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (!filterException(e)) {
                                    return;
                                }
                                initSalon();
                                if (onStateChangeListener != null) {
                                    onStateChangeListener.onSalonJoinStateChanged(false);
                                }
                                if (imConversation != null) {
                                    refreshLayout.setEnabled(true);
                                    fetchMessages();
                                }
                            }
                        });
                    }
                }
            });

        }
        // EventBus.register throws EventBusException when this object is already registered or has
        // no onEvent methods. The exception is ignored so the view is still returned.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException ex) {
        }
        return view;
    }

    /**
     * Requires an attached activity and groupCoversation. It builds the room lookup, role, input
     * bar choice, adapter and countdown, and runs once from onCreateView before any salon exists.
     */
    public void init() {
        if (getActivity() == null) {
            return;
        }
        roomsTable = RoomsTable.getInstanceByClientId(getActivity(), ChatManager.getInstance().getImClient().getClientId());
        groupRoom = roomsTable.getRoom(groupCoversation.getConversationId());
        // role must be current before the check below picks the input bar: ROLE_3 gets the
        // question bar and every other role gets the normal bar.
        updateRole();
        if (role == Roles.ROLE_3) {
            questionInputBottomBar.setVisibility(View.VISIBLE);
            inputBottomBar.setVisibility(View.GONE);
        } else {
            questionInputBottomBar.setVisibility(View.GONE);
            inputBottomBar.setVisibility(View.VISIBLE);
        }
        // Pull-to-refresh stays off until a salon conversation exists, because onRefresh queries
        // imConversation.
        refreshLayout.setEnabled(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        itemAdapter = new MultipleItemAdapter(getActivity());
        // Read-only mode is set here and again by initSalon.
        itemAdapter.setChatMode(MultipleItemAdapter.VIEW_MODE_READONLY);
        // A tap on an item's resend control goes to resendMessage.
        itemAdapter.setOnViewClickListener(new ChatItemHolder.OnViewClickListener() {
            @Override
            public void onResendClick(final AVIMTypedMessage message) {
                resendMessage(message);
            }
        });
        itemAdapter.setupRecycledViewPool(recyclerView);
        itemAdapter.setShowTimestamp(true);
        recyclerView.setAdapter(itemAdapter);

        // On this first call imConversation is normally still null, so history loads from the
        // salon callbacks instead.
        if (imConversation != null) {
            refreshLayout.setEnabled(true);
            fetchMessages();
        }
        // The bars are first tagged with the group id. initSalon retags them with the salon id,
        // and the onEvent handlers act only when the tag equals imConversation's id.
        inputBottomBar.setTag(groupCoversation.getConversationId());
        inputBottomBar.setSupportFragmentManager(getFragmentManager());
        questionInputBottomBar.setTag(groupCoversation.getConversationId());
        questionInputBottomBar.setSupportFragmentManager(getFragmentManager());
        initCountdownLayout();
    }

    /**
     * The group's "startTime" attribute holds an epoch time in milliseconds. A future start hides
     * the list and input bars behind a countdown until that time passes.
     */
    private void initCountdownLayout() {
        Object startTimeObject = groupCoversation.getAttribute("startTime");
        if (startTimeObject != null) {

            // A non-numeric value makes Long.parseLong throw NumberFormatException out of init.
            long stratTimeLong = Long.parseLong(startTimeObject.toString());
            if (stratTimeLong > System.currentTimeMillis()) {
                showCountDownLayout();
            } else {
                closeCountDownLayout();
            }
            // The timer is built even for a past start. Its duration is then zero or negative, so
            // CountDownTimer.start calls onFinish at once, which closes the layout again. With 90
            // 000 ms left, a tick comes each second and prints about 00:01:30, then lower values.
            countDownTimer = new CountDownTimer(stratTimeLong -
                    System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countdownTextView.setText(getDateStr(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    closeCountDownLayout();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Shows the countdown and hides both the message list and the bottom input area.
     * closeCountDownLayout reverses all three.
     */
    public void showCountDownLayout() {
        countdownLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    public void closeCountDownLayout() {
        countdownLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Host membership is checked first, so an id listed as both host and guest gets ROLE_2. Guests
     * get ROLE_1. Everyone else keeps ROLE_3, including when neither attribute exists.
     */
    public int checkRoles(String clientId) {
        int role = Roles.ROLE_3;
        List<String> hostList = getHostList();
        if (hostList != null && hostList.contains(clientId)) {
            role = Roles.ROLE_2;
        } else {
            List<String> guestList = getGuest();
            if (guestList != null && guestList.contains(clientId)) {
                role = Roles.ROLE_1;
            }
        }
        return role;
    }

    /**
     * The "host" attribute holds a JSON array of client ids as text, which Gson parses. It returns
     * null when the attribute is missing, and checkRoles treats null as an empty list.
     */
    public List<String> getHostList() {
        Object object = groupCoversation.getAttribute("host");
        if (object != null) {
            Gson gson = new Gson();
            List<String> hostIdList = gson.fromJson(object.toString()
                    , new TypeToken<ArrayList<String>>() {
                    }.getType());
            return hostIdList;
        } else {
            return null;
        }
    }

    /**
     * Same parsing as getHostList, applied to the "guest" attribute.
     */
    public List<String> getGuest() {
        Object object = groupCoversation.getAttribute("guest");
        if (object != null) {
            Gson gson = new Gson();
            List<String> guestIdList = gson.fromJson(object.toString(),
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            return guestIdList;
        } else {
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The oldest message in the adapter is the anchor for loading the page before it.
                // An empty adapter ends the refresh at once.
                final AVIMMessage msg = itemAdapter.getFirstMessage();

                if (msg == null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // Asks for up to 20 messages older than the anchor, identified by its id and
                // timestamp.
                imConversation.queryMessages(msg.getMessageId(), msg.getTimestamp(), 20,
                        new AVIMMessagesQueryCallback() {
                            @Override
                            public void done(final List<AVIMMessage> messages, AVIMException e) {
                                // The spinner stops whether the query succeeded or not.
                                refreshLayout.setRefreshing(false);
                                if (filterException(e)) {
                                    if (messages != null && messages.size() > 0) {
                                        // The page is inserted at the front of messageList, as
                                        // the adapter receives it at the front.
                                        messageList.addAll(0, messages);
                                        // Walks the page from newest to oldest and prepends one
                                        // message at a time, so the adapter ends up in the page's
                                        // own order. j counts only the messages that pass
                                        // checkShouldAddMessage.
                                        int i = messages.size() - 1;
                                        int j = 0;
                                        while (i >= 0) {
                                            if (checkShouldAddMessage(messages.get(i))) {
                                                itemAdapter.prependMessages(Arrays.asList(messages.get(i)));
                                                j++;
                                            }
                                            i--;
                                        }
                                        itemAdapter.notifyDataSetChanged();
                                        // Scrolling to position j puts the old anchor back at the
                                        // top. If 20 messages return and 2 are notifications, j is
                                        // 18 and the anchor sits at position 18.
                                        layoutManager.scrollToPositionWithOffset(j, 0);
                                    }
                                }
                            }
                        });
            }

        });

    }


    @Override
    public void onResume() {
        super.onResume();
        if (imConversation != null) {
            // Registers the current conversation id with NotificationUtils while the fragment is
            // resumed. onPause removes the same id.
            NotificationUtils.addTag(imConversation.getConversationId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imConversation != null) {
            NotificationUtils.removeTag(imConversation.getConversationId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer must stop here, since its ticks and its finish write to views that are being
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Asks NewsFragment's singleton to refresh its data when the chat view closes.
        NewsFragment.getInstance().notifyDataSetChanged();
        // Balances the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ids stored by onCreate and initSalon.
        MyApplication.getInstance().setConversationId(null);
        MyApplication.getInstance().setSalonId(null);
    }

    /**
     * Only forwards the flag to the adapter's setShowTimestamp.
     */
    public void showUserName(boolean show) {
        itemAdapter.setShowTimestamp(show);
    }

    /**
     * Loads the group history first, then the salon's, chaining the second query inside the first
     * callback. salonCoversation must be set, and initSalon has set it for every caller in this
     * class.
     */
    private void fetchMessages() {
        groupCoversation.queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(final List<AVIMMessage> messages, final AVIMException e) {
                // Stops when the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                // An error ends the chain after a toast, and the adapter keeps what it had.
                if (filterException(e)) {
                    groupMessageList = new ArrayList<AVIMMessage>();
                    groupMessageList.addAll(messages);
                    salonCoversation.queryMessages(new AVIMMessagesQueryCallback() {
                        @Override
                        public void done(List<AVIMMessage> messages, AVIMException e) {
                            if (filterException(e)) {
                                salonMessageList = new ArrayList<AVIMMessage>();
                                salonMessageList.addAll(messages);
                                // messageList is pointed at the fresh salon list, so the screen
                                // shows salon messages only. The group history stays available
                                // through getGroupMessageList.
                                messageList = salonMessageList;
                                setDataForItemAdapter();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds the adapter from messageList, skipping notification messages, then sets the adapter
     * on the RecyclerView again and scrolls to the newest message.
     */
    public void setDataForItemAdapter() {
        itemAdapter.replaceMessages(new ArrayList());
        for (int i = 0; i < messageList.size(); i++) {
            AVIMMessage message = messageList.get(i);
            if (checkShouldAddMessage(message)) {
                itemAdapter.addMessage(message);
            }

        }
        recyclerView.setAdapter(itemAdapter);
        scrollToBottom();
    }


    /**
     * A change event refreshes the info of whichever of the two conversations it names. A failed
     * fetch is ignored.
     */
    public void onEvent(ConversationChangeEvent event) {
        if (groupCoversation != null && event != null && groupCoversation.getConversationId().equals(event.getConversation().getConversationId())
                ) {
            groupCoversation.fetchInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {

                }
            });
        }
        if (salonCoversation != null && event != null && salonCoversation.getConversationId().equals(event.getConversation().getConversationId())
                ) {
            salonCoversation.fetchInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {

                }
            });
        }
    }

    /**
     * Routes an incoming message by conversation id. A salon message joins the list on screen, and
     * a group message either becomes a hint or triggers a refresh of group info.
     */
    public void onEvent(final ImTypeMessageEvent event) {
        if (salonCoversation != null && event != null && event.conversation.getConversationId().equals(salonCoversation.getConversationId())
                ) {
            // Appending here also extends messageList, which is the same list after initSalon. The
            // stored conversation is then replaced by the event's copy so later sends use it.
            salonMessageList.add(event.message);
            salonCoversation = event.conversation;

            if (checkShouldAddMessage(event.message)) {
                itemAdapter.addMessage(event.message);
                itemAdapter.notifyDataSetChanged();

                // Auto-scrolls only when the reader is near the end. With 50 items after the add,
                // the last visible position must be at least 47, so someone reading older history
                // is not pulled down.
                if (layoutManager.findLastVisibleItemPosition() >= itemAdapter.getItemCount() - 3)
                    scrollToBottom();
            }
        }
        if (event.conversation.getConversationId().equals(groupCoversation.getConversationId())
                ) {
            if (groupMessageList == null) {
                groupMessageList = new ArrayList<AVIMMessage>();
            }
            groupMessageList.add(event.message);
            groupCoversation = event.conversation;
            // Group messages feed CommentFragment, when a salon has made one, and groupMessageList
            // and never enter the salon list shown here. groupMessageList is created here if
            // fetchMessages has not run.
            if (CommentFragment.getInstance() != null) {
                CommentFragment.getInstance().addMessage(event);
            }
            // A group message whose attrs have type "notification" is a control message. It
            // refreshes group info instead of showing a hint.
            final Map attrs = TypedMessageUtils.getAttrs(event.message);
            Object typeObject = null;
            if (attrs != null) {
                typeObject = attrs.get("type");
            }
            if (typeObject != null && typeObject.toString().equals("notification")) {
                // The info is fetched again first, so the name or the host and guest lists read
                // afterwards are current.
                groupCoversation.fetchInfoInBackground(new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        if (e == null) {
                            if (attrs != null) {
                                Object notificationObject = attrs.get("notification");
                                if (notificationObject != null) {
                                    // modify_group_name passes the refreshed name to the listener.
                                    if (notificationObject.toString().equals("modify_group_name")) {
                                        String updatedName = groupCoversation.getName();
                                        if (onStateChangeListener != null) {
                                            onStateChangeListener.onGroupNameChanged(updatedName);
                                        }
                                    } else if (notificationObject.toString().equals("setup_guest") ||
                                            notificationObject.toString().equals("setup_host")) {
                                        // For setup_guest and setup_host the info is fetched a
                                        // second time. Then updateRole recomputes the role and
                                        // ChatSetupFragment, if attached, redraws. Other
                                        // notification values do nothing beyond the first fetch.
                                        groupCoversation.fetchInfoInBackground(new AVIMConversationCallback() {
                                            @Override
                                            public void done(AVIMException e) {
                                                if (e == null) {
                                                    if (getActivity() != null) {
                                                        // updateRole changes only role. Which input bar is
                                                        // visible was chosen in init and is not switched
                                                        // here.
                                                        updateRole();
                                                        if (ChatSetupFragment.getInstance() != null
                                                                && ChatSetupFragment.getInstance().isAdded()) {
                                                            ChatSetupFragment.getInstance().refreshViews();
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                // Every non-notification group message is offered to the hint.
                showCommentHint(event.message);
            }
        }
    }

    /**
     * Fades the hint in over 800 ms. 2000 ms after showing it, an 800 ms fade-out starts and hides
     * the view at its end, so one hint blocks others for about 2.8 seconds.
     */
    public void showCommentHint(AVIMTypedMessage avimTypedMessage) {
        // A hint that is still visible swallows new ones. Only text and question messages produce
        // a hint. A text message without attrs shows the default avatar; setBaseDataForMesage
        // always supplies attrs for messages sent from here.
        if (commentView.getVisibility() == View.GONE) {
            if (avimTypedMessage instanceof AVIMTextMessage) {
                AVIMTextMessage textMessage = (AVIMTextMessage) avimTypedMessage;
                Map textAttrs = TypedMessageUtils.getAttrs(avimTypedMessage);
                Object avatarObj = textAttrs != null ? textAttrs.get("avatar") : null;
                commentView.setVisibility(View.VISIBLE);
                // The fade-in and the delayed fade-out both start from this moment, so the delay
                // overlaps the first 800 ms.
                ObjectAnimator va = ObjectAnimator.ofFloat(commentView, "alpha", 0.0f, 1.0f);
                va.setDuration(800);
                va.start();
                // An empty or missing avatar url falls back to the bundled default image instead
                // of loading through Picasso.
                if (avatarObj != null && !avatarObj.toString().isEmpty()) {
                    Picasso.with(getActivity()).load(avatarObj.toString())
                            .into(commentAvatarImageView);
                } else {
                    commentAvatarImageView.setImageResource(R.drawable.default_avatar_male);
                }
                newCommentTextView.setText(textMessage.getText());

                newCommentTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ObjectAnimator va = ObjectAnimator.ofFloat(commentView, "alpha", 1.0f, 0.0f);

                        va.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Hiding the view at the end is what lets the next hint through,
                                // because a new hint requires GONE.
                                commentView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                // A cancelled fade-out also hides the view, so the hint cannot
                                // stay stuck open.
                                commentView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        va.setDuration(800);
                        va.start();

                    }
                }, MIN_INTERVAL_SEND_MESSAGE);
            } else if (avimTypedMessage instanceof AVIMQuestionMessage) {
                // Question messages follow the same steps as text messages but read the avatar
                // from attrs directly. Messages from sendQuestion carry attrs after
                // setBaseDataForMesage.
                AVIMQuestionMessage questionMessage = (AVIMQuestionMessage) avimTypedMessage;
                Object avatarObj = TypedMessageUtils.getAttrs(avimTypedMessage).get
                        ("avatar");
                commentView.setVisibility(View.VISIBLE);
                ObjectAnimator va = ObjectAnimator.ofFloat(commentView, "alpha", 0.0f, 1.0f);
                va.setDuration(800);
                va.start();
                if (avatarObj != null && !avatarObj.toString().isEmpty()) {
                    Picasso.with(getActivity()).load(avatarObj.toString())
                            .into(commentAvatarImageView);
                } else {
                    commentAvatarImageView.setImageResource(R.drawable.default_avatar_male);
                }
                newCommentTextView.setText(questionMessage.getText());
                newCommentTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ObjectAnimator va = ObjectAnimator.ofFloat(commentView, "alpha", 1.0f, 0.0f);

                        va.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                commentView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                commentView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        va.setDuration(800);
                        va.start();

                    }
                }, MIN_INTERVAL_SEND_MESSAGE);
            }
        }
    }

    /**
     * Hides only messages whose attrs have type "notification". A message without attrs or without
     * a type is shown.
     */
    public boolean checkShouldAddMessage(AVIMMessage message) {
        Object typeObject = null;
        Map attrs = TypedMessageUtils.getAttrs(message);
        if (attrs != null) {
            typeObject = attrs.get("type");
        }
        if (typeObject == null || !typeObject.toString().equals("notification")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resends only a message in the failed state that belongs to imConversation. Any other event
     * is ignored.
     */
    public void onEvent(ImTypeMessageResendEvent event) {
        // 重发消息事件
        if (imConversation != null && event != null && event.message != null &&
                imConversation.getConversationId().equals(event.message.getConversationId())
                && AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == event.message.
                getMessageStatus() && imConversation.getConversationId().
                equals(event.message.getConversationId())) {
            // The adapter is redrawn right away and again when the send finishes, so the item's
            // status updates whether the send succeeds or fails.
            imConversation.sendMessage(event.message, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    itemAdapter.notifyDataSetChanged();
                }
            });
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Input bars post text tagged with a conversation id. Only a non-empty text whose tag matches
     * imConversation is sent here.
     */
    public void onEvent(final InputBottomBarTextEvent event) {

        if (imConversation != null && event != null && !TextUtils.isEmpty(event.sendContent)
                && imConversation.getConversationId().equals(event.tag)) {
            sendText(event.sendContent);
        }
    }

    /**
     * Question text from the question bar, filtered the same way.
     */
    public void onEvent(final InputBottomBarQuestionEvent event) {

        if (imConversation != null && event != null && !TextUtils.isEmpty(event.sendContent)
                && imConversation.getConversationId().equals(event.tag)) {
            sendQuestion(event.sendContent);
        }
    }

    /**
     * Only eventAction 5 is handled: it opens SelectBookFragment, sends the chosen book and closes
     * the picker. Every other action is ignored.
     */
    public void onEvent(final InputBottomBarEvent event) {
        if (imConversation != null && event != null &&
                imConversation.getConversationId().equals(event.tag)) {
            switch (event.eventAction) {
                case 5: {
                    final SelectBookFragment selectBookFragment = new SelectBookFragment();
                    selectBookFragment.setCompleteListener(new SelectBookFragment.onComplete() {
                        @Override
                        public void onBookSelected(MessageBook messageBook) {
                            sendBook(messageBook);
                            selectBookFragment.dismiss();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    selectBookFragment.show(getFragmentManager(), "");
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Book messages get type "single_message", while every other send path in this class uses
     * "group_message".
     */
    public void sendBook(final MessageBook messageBook) {
        AVIMBookMessage bookMessage = new AVIMBookMessage(messageBook);
        Map attrs = bookMessage.getAttrs();
        if (attrs == null) {
            attrs = new HashMap<String, Object>();
        }
        attrs.put("type", "single_message");
        bookMessage.setAttrs(attrs);
        sendMessage(bookMessage);
    }

    /**
     * A recorded clip is sent only when its path is non-empty and the tag matches imConversation.
     */
    public void onEvent(final InputBottomBarRecordEvent event) {
        if (imConversation != null && event != null && !TextUtils.isEmpty(event.audioPath) && imConversation.getConversationId().equals(event.tag))
            sendAudio(event.audioPath);
    }

    /**
     * 滚动至列表底部，使新消息可见
     */
    private void scrollToBottom() {
        layoutManager.scrollToPositionWithOffset(itemAdapter.getItemCount() - 1, 0);
    }

    /**
     * 处理异常，并log。出现异常则返回false，IM相关逻辑可以停止
     */
    protected boolean filterException(Exception e) {
        // A null exception means success. Otherwise the message is also shown as a short toast, so
        // every IM failure passed here is visible to the user.
        if (e != null) {
            e.printStackTrace();
            toast(e.getMessage());
            return false;
        }
        return true;
    }

    protected void toast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks the message "group_message" before sendMessage adds the username and avatar.
     */
    private void sendText(String text) {
        AVIMTextMessage textMessage = new AVIMTextMessage();
        Map attrs = textMessage.getAttrs();
        if (attrs == null) {
            attrs = new HashMap<String, Object>();
        }
        attrs.put("type", "group_message");
        textMessage.setAttrs(attrs);
        textMessage.setText(text);
        sendMessage(textMessage);
    }

    private void sendQuestion(String text) {
        AVIMQuestionMessage questionMessage = new AVIMQuestionMessage();
        Map attrs = questionMessage.getAttrs();
        if (attrs == null) {
            attrs = new HashMap<String, Object>();
        }
        attrs.put("type", "group_message");
        questionMessage.setAttrs(attrs);
        questionMessage.setText(text);
        // The toast shows before the send starts, for every question.
        if (questionMessage instanceof AVIMQuestionMessage) {
            Toast toast = Toast.makeText(getContext(), "提问小纸条已提交", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        sendMessage(questionMessage);

    }

    /**
     * Building the image message reads the file at path. An IOException is only logged, and
     * nothing is sent.
     */
    public void sendImage(String path) {
        try {
            AVIMImageMessage imageMessage = new AVIMImageMessage(path);
            Map attrs = imageMessage.getAttrs();
            if (attrs == null) {
                attrs = new HashMap<String, Object>();
            }
            attrs.put("type", "group_message");
            imageMessage.setAttrs(attrs);
            sendMessage(imageMessage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendAudio(String audioPath) {
        try {
            // Same as sendImage, for an audio file path.
            AVIMAudioMessage audioMessage = new AVIMAudioMessage(audioPath);
            Map attrs = audioMessage.getAttrs();
            if (attrs == null) {
                attrs = new HashMap<String, Object>();
            }
            attrs.put("type", "group_message");
            audioMessage.setAttrs(attrs);
            sendMessage(audioMessage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires imConversation, since the room record is keyed by its id. ROLE_3 messages go to
     * CommentFragment.sendMessage, and text messages also show as a hint. For other roles the
     * message appears in the list at once and is then sent, and the callback redraws the item
     * whatever the outcome.
     */
    public void sendMessage(final AVIMTypedMessage message) {
        // Records the conversation in the room table before anything is sent.
        ChatManager.getInstance().getRoomsTable().insertRoom(imConversation.getConversationId());
        Map attri = TypedMessageUtils.getAttrs(message);
        if (attri == null) {
            attri = new HashMap<String, Object>();
        }
        final Map attrs = attri;
        // Adds the username and avatar to the attrs before either branch sends.
        setBaseDataForMesage(message, attrs);
        if (role == Roles.ROLE_3) {
            CommentFragment.getInstance().sendMessage(message);
            if (message instanceof AVIMTextMessage) {
                showCommentHint(message);
            }
        } else {
            messageList.add(message);
            // A notification message is kept in messageList but not shown.
            if (checkShouldAddMessage(message)) {
                itemAdapter.addMessage(message);
                itemAdapter.notifyDataSetChanged();
            }
            scrollToBottom();
            imConversation.sendMessage(message, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    // A fragment detached before the reply skips the redraw.
                    if (getActivity() == null) {
                        return;
                    }
                    itemAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Repeats sendMessage's steps for a message already in the list, so it is not appended again;
     * the redraw shows its new status. For ROLE_3 the hint is offered for any type, but
     * showCommentHint acts only on text and question messages.
     */
    public void resendMessage(final AVIMTypedMessage message) {
        ChatManager.getInstance().getRoomsTable().insertRoom(imConversation.getConversationId());
        Map attri = TypedMessageUtils.getAttrs(message);
        if (attri == null) {
            attri = new HashMap<String, Object>();
        }
        final Map attrs = attri;
        setBaseDataForMesage(message, attrs);
        if (role == Roles.ROLE_3) {

            CommentFragment.getInstance().sendMessage(message);
            showCommentHint(message);

        } else {

            itemAdapter.notifyDataSetChanged();
            scrollToBottom();
            imConversation.sendMessage(message, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (getActivity() == null) {
                        return;
                    }
                    itemAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Posts to the group conversation instead of imConversation. The message is appended to
     * groupMessageList and also added to the adapter unless it is a notification.
     */
    public void sendGroupMessage(final AVIMTypedMessage message) {
        Map attri = TypedMessageUtils.getAttrs(message);
        if (attri == null) {
            attri = new HashMap<String, Object>();
        }
        final Map attrs = attri;
        setBaseDataForMesage(message, attrs);
        groupMessageList.add(message);
        if (checkShouldAddMessage(message)) {
            itemAdapter.addMessage(message);
            itemAdapter.notifyDataSetChanged();
        }
        itemAdapter.notifyDataSetChanged();
        scrollToBottom();
        groupCoversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                itemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Writes the current user's username and avatar into the map, replacing any earlier values.
     * The map is then stored on the message when it is one of the listed typed messages; other
     * types only have the map changed.
     */
    public void setBaseDataForMesage(AVIMMessage baseMessage, Map<String, Object> attribute) {
        attribute.put("username", MyApplication.getUserProfile().
                getUsername());
        attribute.put("avatar", MyApplication.getUserProfile().getAvatar());
        if (baseMessage instanceof AVIMTextMessage) {
            ((AVIMTextMessage) baseMessage).setAttrs(attribute);
        } else if (baseMessage instanceof AVIMImageMessage) {
            ((AVIMImageMessage) baseMessage).setAttrs(attribute);
        } else if (baseMessage instanceof AVIMAudioMessage) {
            ((AVIMAudioMessage) baseMessage).setAttrs(attribute);
        } else if (baseMessage instanceof AVIMArticleMessage) {
            ((AVIMArticleMessage) baseMessage).setAttrs(attribute);
        } else if (baseMessage instanceof AVIMFloorMessage) {
            ((AVIMFloorMessage) baseMessage).setAttrs(attribute);
        } else if (baseMessage instanceof AVIMBookMessage) {
            ((AVIMBookMessage) baseMessage).setAttrs(attribute);
        } else if (baseMessage instanceof AVIMQuestionMessage) {
            ((AVIMQuestionMessage) baseMessage).setAttrs(attribute);
        }
    }

    //接入沙龙消息
    public void initSalon() {
        // Needs an attached activity and a set salonCoversation. Without an activity it returns
        // early and imConversation stays null.
        if (getActivity() == null) {
            return;
        }
        MyApplication.getInstance().setSalonId(salonCoversation.getConversationId());
        // salonRoom must be read before the mute call below, which updates it to the group room's
        // mute flag.
        salonRoom = roomsTable.getRoom(salonCoversation.getConversationId());

        muteGroupConversation(getGroupRoom().isMute());
        imConversation = salonCoversation;
        salonMessageList = new ArrayList<AVIMMessage>();
        // messageList now aliases this empty salon list until fetchMessages swaps in the loaded
        // one.
        messageList = salonMessageList;
        backView.setBackgroundColor(getResources().getColor(R.color.bg_chat_salon));
        if (itemAdapter != null) {
            itemAdapter.setChatMode(MultipleItemAdapter.VIEW_MODE_READONLY);
        }
        // Retagging with the salon id makes the bars' events match imConversation from now on.
        inputBottomBar.setTag(imConversation.getConversationId());
        inputBottomBar.setSupportFragmentManager(getFragmentManager());
        questionInputBottomBar.setTag(imConversation.getConversationId());
        questionInputBottomBar.setSupportFragmentManager(getFragmentManager());
        // Adds the salon id to NotificationUtils right away rather than waiting for the next
        // onResume.
        NotificationUtils.addTag(imConversation.getConversationId());
    }


    /**
     * Reads the rooms through the static instance, so it acts on the fragment getInstance returns.
     * The flag is stored as the text "true" or "false", and the salon room is updated only once
     * initSalon has loaded it.
     */
    public void muteGroupConversation(boolean isMute) {
        Room groupRoom = ChatFragment.getInstance().getGroupRoom();
        Room salonRoom = ChatFragment.getInstance().getSalonRoom();
        groupRoom.setMute(isMute);
        ChatFragment.getInstance().getRoomsTable().updateMute(isMute + "", groupRoom.getConversationId());
        if (salonRoom != null) {
            salonRoom.setMute(isMute);
            ChatFragment.getInstance().getRoomsTable().updateMute(isMute + "", salonRoom.getConversationId());
        }
    }

    @OnClick(R.id.newCommentTextView)
    public void showComment() {
        // Tapping the hint text forwards to the listener, if one is set.
        if (onStateChangeListener != null) {
            onStateChangeListener.onCommentClick();
        }
    }

    /**
     * Returns the fragment that last ran onCreate, or lazily creates an empty one. A newly created
     * one still needs setGroupCoversation before it is shown.
     */
    public static ChatFragment getInstance() {
        if (instance == null) {
            instance = new ChatFragment();

        }
        return instance;
    }

    public List<AVIMMessage> getMessageList() {
        return messageList;
    }

    public int getRole() {
        return role;
    }

    /**
     * Must be called before the fragment is created, since onCreate and init read this
     * conversation.
     */
    public void setGroupCoversation(AVIMConversation groupCoversation) {
        this.groupCoversation = groupCoversation;
    }

    public void setSalonCoversation(AVIMConversation salonCoversation) {
        this.salonCoversation = salonCoversation;
    }

    public List<AVIMMessage> getGroupMessageList() {
        return groupMessageList;
    }

    public void setGroupMessageList(List<AVIMMessage> groupMessageList) {
        this.groupMessageList = groupMessageList;
    }

    public AVIMConversation getGroupCoversation() {
        return groupCoversation;
    }

    public AVIMConversation getSalonCoversation() {
        return salonCoversation;
    }

    public void updateRole() {
        // Checks this client's id against the host and guest lists.
        role = checkRoles(ChatManager.getInstance().getImClient().getClientId());
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public Room getGroupRoom() {
        return groupRoom;
    }

    public Room getSalonRoom() {
        return salonRoom;
    }

    public RoomsTable getRoomsTable() {
        return roomsTable;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the screen with the inherited duration value when the fragment detaches.
        SegmentUtils.trackSegmentEvent("P057沙龙－直播间页", SegmentUtils.withDuration(duration));
    }

    /**
     * Callbacks to the host screen. onSalonJoinStateChanged is true when the user was already a
     * member and false after joining. onGroupNameChanged follows a modify_group_name notification,
     * and onCommentClick a tap on the hint.
     */
    public interface OnStateChangeListener {
        void onSalonJoinStateChanged(boolean joined);

        void onGroupNameChanged(String newName);

        void onCommentClick();
    }

    /**
     * Formats the remaining milliseconds. A day or more shows only the whole day count inside
     * fixed text, so 90 000 000 ms shows 1. Under a day gives zero-padded HH:MM:SS, so 3 723 000
     * ms gives h 1, m 2, s 3 and "01:02:03".
     */
    private String getDateStr(long t) {
        String dateStr = null;
        if (t >= 24 * 3600 * 1000) {
            dateStr = "还有" + (int) (t / (24 * 3600 * 1000)) + "天";
        } else {
            // h is below 24 on this branch, so h * 3600 * 1000 fits in an int.
            int h = (int) (t / (3600 * 1000));
            int m = (int) ((t - h * 3600 * 1000) / (60 * 1000));
            int s = (int) ((t - h * 3600 * 1000 - m * 60 * 1000) / 1000);
            StringBuilder builder = new StringBuilder();
            if (h < 10)
                builder.append('0');
            builder.append(h)
                    .append(':');
            if (m < 10)
                builder.append('0');
            builder.append(m)
                    .append(':');
            if (s < 10)
                builder.append('0');
            builder.append(s);
            dateStr = builder.toString();
        }
        return dateStr;
    }
}
