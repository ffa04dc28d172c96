/*
 * Shows the messages of one LeanCloud IM conversation inside a dialog fragment and sends new ones
 * to it. The conversation handed to setConversation before the view is created drives everything:
 * onCreateView wires the RecyclerView adapter, picks salon mode and loads the newest messages, and
 * pull-to-refresh prepends earlier pages. The message history lives in ChatFragment's shared group
 * list. This fragment's adapter shows a filtered copy of that list that leaves out messages typed
 * "notification". Input arrives as EventBus events tagged with the conversation id, and each send
 * stamps user data into attrs, updates the list and adapter, then sends.
 */
package com.midevo.bookshelf.leancloud.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.midevo.bookshelf.leancloud.fragment.SelectBookFragment;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMArticleMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMBookMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMFloorMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.TypedMessageUtils;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.event.ImTypeMessageEvent;
import com.midevo.bookshelf.leancloud.second.event.ImTypeMessageResendEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarRecordEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarTextEvent;
import com.midevo.bookshelf.leancloud.second.utils.NotificationUtils;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatItemHolder;
import com.midevo.bookshelf.model.MessageBook;
import com.midevo.bookshelf.utils.SegmentUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentFragment extends BaseDialogFragment {
    private static final int TAKE_CAMERA_REQUEST = 777;
    private static final int GALLERY_REQUEST = 888;
    private static final int GALLERY_KITKAT_REQUEST = 999;
    @InjectView(R.id.fragment_chat_rv_chat)
    public RecyclerView recyclerView;
    @InjectView(R.id.fragment_chat_srl_pullrefresh)
    public SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.fragment_chat_inputbottombar)
    public NewInputBottomBar inputBottomBar;
    public LinearLayoutManager layoutManager;
    /**
     * Must be set through setConversation before onCreateView runs; while it is null nothing is
     * fetched, pull-to-refresh stays disabled and every onEvent handler returns early.
     */
    protected AVIMConversation imConversation;
    protected MultipleItemAdapter itemAdapter;
    /**
     * Set in onCreateView from the conversation's salon_id attribute and read through isSalon.
     */
    protected boolean salon = false;
    public static CommentFragment instance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NORMAL, R.style.AppTheme);
        // Static handle to the most recently created instance; cleared again in onDestroy.
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points at this fragment, so destroying an older fragment
        // after a newer one's onCreate leaves the newer handle in place.
        if (instance == this) {
            instance = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against
        // container.
        View rootView = inflater.inflate(R.layout.chat_fragment_comment, null);
        // Must run before any view field is touched; it fills recyclerView, refreshLayout and
        // inputBottomBar through the generated injector.
        ButterKnife.inject(this, rootView);

        // Pull-to-refresh stays off unless a conversation is present, since paging needs
        // imConversation.
        refreshLayout.setEnabled(false);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        itemAdapter = new MultipleItemAdapter(getActivity());
        itemAdapter.setChatMode(MultipleItemAdapter.VIEW_MODE_NORMAL);
        // A tap on a row's resend control goes straight to resendMessage.
        itemAdapter.setOnViewClickListener(new ChatItemHolder.OnViewClickListener() {
            @Override
            public void onResendClick(AVIMTypedMessage avimMessage) {
                CommentFragment.this.resendMessage(avimMessage);
            }
        });
        itemAdapter.setupRecycledViewPool(recyclerView);
        itemAdapter.setShowTimestamp(true);
        recyclerView.setAdapter(itemAdapter);


        // A missing conversation, a missing attribute or a salon_id whose text is empty all give
        // non-salon mode; any other value turns salon mode on.
        Object isSalonObject = imConversation != null ? imConversation.getAttribute("salon_id") : null;
        if (isSalonObject == null || isSalonObject.toString().isEmpty()) {
            setSalon(false);
        } else {
            setSalon(true);
        }

        if (imConversation != null) {
            refreshLayout.setEnabled(true);
            // The tag ties this bar's events to this conversation: each onEvent handler acts only
            // when the event tag equals the conversation id.
            inputBottomBar.setTag(imConversation.getConversationId());
            inputBottomBar.setSupportFragmentManager(getFragmentManager());
            fetchMessages();
            // Added here and in onResume, removed in onPause, so NotificationUtils holds the id
            // only while the fragment is in the foreground.
            NotificationUtils.addTag(imConversation.getConversationId());
        }

        // Subscribes the onEvent methods below; an EventBusException from registering is swallowed
        // so the view is still returned. onDestroyView unregisters.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException exception) {
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The first message in the adapter is the paging anchor; with none shown there is
                // nothing to page from, so the spinner is just stopped.
                final AVIMMessage firstMessage = itemAdapter.getFirstMessage();
                if (null == firstMessage) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // Asks for up to 20 messages relative to the anchor's id and timestamp.
                    imConversation.queryMessages(firstMessage.getMessageId(), firstMessage.getTimestamp(), 20, new AVIMMessagesQueryCallback() {
                        @Override
                        public void done(List<AVIMMessage> messageList, AVIMException validException) {
                            // Stopped first so the spinner also ends on an error or an empty page.
                            refreshLayout.setRefreshing(false);
                            if (filterException(validException) && messageList != null && messageList.size() > 0) {
                                int count = 0;
                                // Every fetched message goes to the front of ChatFragment's shared
                                // list, including ones the filter will keep out of the adapter.
                                ChatFragment.getInstance().getGroupMessageList().addAll(0, messageList);

                                // Walking from the end and prepending one at a time keeps the
                                // page's own order: for [a, b, c], c is prepended, then b, then a,
                                // giving a, b, c above the old rows; count ends as the number of
                                // rows added.
                                for (int i = messageList.size() - 1; i >= 0; i--) {
                                    if (checkShouldAddMessage(messageList.get(i))) {
                                        itemAdapter.prependMessages(Arrays.asList(messageList.get(i)));
                                        count++;
                                    }
                                }
                                itemAdapter.notifyDataSetChanged();
                                // Puts the last newly added row at the top edge, so the view stays
                                // where the user was reading: with count 3, position 2 is scrolled
                                // to the top.
                                layoutManager.scrollToPositionWithOffset(count - 1, 0);
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (imConversation != null) {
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
        // NewsFragment's static instance must be non-null here; it is told to refresh when this
        // view goes away.
        NewsFragment.getInstance().notifyDataSetChanged();
        EventBus.getDefault().unregister(this);
    }

    public void setConversation(AVIMConversation conv) {
        this.imConversation = conv;
    }

    /**
     * Only toggles the adapter's timestamp display.
     */
    public void showUserName(boolean show) {
        itemAdapter.setShowTimestamp(show);
    }

    private void fetchMessages() {
        imConversation.queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> avimMessages, AVIMException e) {
                // Results are dropped when the fragment is detached or the query failed;
                // filterException toasts the error.
                if (getActivity() != null && filterException(e)) {
                    // Replaces ChatFragment's shared list outright rather than merging, then
                    // rebuilds the adapter from it.
                    ChatFragment.getInstance().setGroupMessageList(new ArrayList<AVIMMessage>());
                    ChatFragment.getInstance().getGroupMessageList().addAll(avimMessages);
                    setDataForItemAdapter();
                }
            }
        });
    }

    public void setDataForItemAdapter() {
        // Posted to the RecyclerView's queue so the rebuild runs on the UI thread after work
        // already queued there.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Clears the adapter, then refills it in shared-list order, skipping messages the
                // filter rejects.
                itemAdapter.replaceMessages(new ArrayList<AVIMMessage>());

                for (int i = 0; i < ChatFragment.getInstance().getGroupMessageList().size(); i++) {
                    AVIMMessage message = ChatFragment.getInstance().getGroupMessageList().get(i);
                    if (checkShouldAddMessage(message)) {
                        itemAdapter.addMessage(message);
                        itemAdapter.notifyDataSetChanged();
                    }
                }
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    public void onEvent(InputBottomBarTextEvent textEvent) {
        if (null != imConversation && null != textEvent) {
            // Empty text and events from a bar with another tag are ignored.
            if (!TextUtils.isEmpty(textEvent.sendContent) && imConversation.getConversationId().equals(textEvent.tag)) {
                sendText(textEvent.sendContent);
            }
        }
    }

    /**
     * Appends one message from an event to the shown rows if the filter accepts it; ChatFragment's
     * shared list is not touched.
     */
    public void addMessage(ImTypeMessageEvent messageEvent) {
        if (checkShouldAddMessage(messageEvent.message)) {
            itemAdapter.addMessage(messageEvent.message);
            itemAdapter.notifyDataSetChanged();
            // findLastVisibleItemPosition() is the layout manager's last-visible-position lookup
            if (layoutManager.findLastVisibleItemPosition() >= itemAdapter.getItemCount() - 3) {
                // Auto-scrolls only when the user is already near the end: with 10 rows, a last
                // visible position of 7 or more scrolls, and 6 or less leaves the view where it
                // is.
                scrollToBottom();
            }
        }
    }

    /**
     * Returns false only when the message's attrs hold a type whose text is notification; no attrs
     * or no type means the message is shown.
     */
    public boolean checkShouldAddMessage(AVIMMessage message) {
        Map<String, Object> attrs = TypedMessageUtils.getAttrs(message);
        Object type = null;
        if (attrs != null) {
            type = attrs.get("type");
        }

        if (type == null || !type.toString().equals("notification")) {
            return true;
        } else {
            return false;
        }
    }

    public void onEvent(ImTypeMessageResendEvent resendEvent) {
        if (null != imConversation && null != resendEvent && null != resendEvent.message) {
            // Resends only a failed message of this conversation; other statuses and other
            // conversations are ignored.
            if (imConversation.getConversationId().equals(resendEvent.message.getConversationId())
                    && AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == resendEvent.message.getMessageStatus()) {
                if (imConversation.getConversationId().equals(resendEvent.message.getConversationId())) {
                    // The rows are refreshed right away and again when the send completes, so the
                    // row can show the changed status.
                    imConversation.sendMessage(resendEvent.message, new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            itemAdapter.notifyDataSetChanged();
                        }
                    });
                    itemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void onEvent(InputBottomBarRecordEvent recordEvent) {
        if (null != imConversation && null != recordEvent) {
            // Empty audio paths and events with another tag are ignored.
            if (!TextUtils.isEmpty(recordEvent.audioPath) && imConversation.getConversationId().equals(recordEvent.tag)) {
                sendAudio(recordEvent.audioPath);
            }
        }
    }

    private void scrollToBottom() {
        // Jumps to the last adapter position, item count minus one.
        layoutManager.scrollToPositionWithOffset(itemAdapter.getItemCount() - 1, 0);
    }

    /**
     * Returns true when there is no error; otherwise prints the stack trace, toasts the message
     * and returns false, so callers read true as go ahead.
     */
    protected boolean filterException(Exception e) {
        if (e != null) {
            e.printStackTrace();
            toast(e.getMessage());
            return false;
        } else {
            return true;
        }
    }

    protected void toast(String content) {
        // Skipped when detached, since there is no activity to show the toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
        }
    }

    private void sendText(String content) {
        // Text from the bar is tagged group_message in attrs; sendMessage later adds the username
        // and avatar.
        AVIMTextMessage message = new AVIMTextMessage();
        Map<String, Object> attrs = message.getAttrs();
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        attrs.put("type", "group_message");
        message.setAttrs(attrs);
        message.setText(content);
        sendMessage(message);
    }

    public void sendImage(String imagePath) {
        try {
            // Building the message from a file path can throw IOException; it is then only logged
            // and nothing is sent.
            AVIMImageMessage message = new AVIMImageMessage(imagePath);
            Map<String, Object> attrs = message.getAttrs();
            if (attrs == null) {
                attrs = new HashMap<>();
            }
            attrs.put("type", "group_message");
            message.setAttrs(attrs);
            sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendAudio(String audioPath) {
        try {
            AVIMAudioMessage message = new AVIMAudioMessage(audioPath);
            Map<String, Object> attrs = message.getAttrs();
            if (attrs == null) {
                attrs = new HashMap<>();
            }
            attrs.put("type", "group_message");
            message.setAttrs(attrs);
            sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(InputBottomBarEvent event) {
        if (null != imConversation && null != event) {
            if (imConversation.getConversationId().equals(event.tag)) {
                // Only action 5 is handled, opening the book picker; every other action is
                // ignored.
                switch (event.eventAction) {
                    case 5:
                        final SelectBookFragment selectBookFragment = new SelectBookFragment();
                        selectBookFragment.setCompleteListener(new SelectBookFragment.onComplete() {
                            @Override
                            public void onBookSelected(MessageBook book) {
                                // The chosen book is sent, then the picker is dismissed.
                                CommentFragment.this.sendBook(book);

                                selectBookFragment.dismiss();
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        selectBookFragment.show(getFragmentManager(), "");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void sendBook(MessageBook book) {
        AVIMBookMessage message = new AVIMBookMessage(book);
        Map<String, Object> attrs = message.getAttrs();
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        // Book messages carry single_message rather than group_message.
        attrs.put("type", "single_message");
        message.setAttrs(attrs);
        sendMessage(message);
    }

    /**
     * Order matters: attrs are stamped first, the message joins ChatFragment's shared list
     * whatever the filter says, and only accepted messages become rows. The send starts last, and
     * its callback refreshes rows only while the fragment is attached.
     */
    public void sendMessage(final AVIMTypedMessage message) {
        Map<String, Object> attrs = TypedMessageUtils.getAttrs(message);
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        setBaseDataForMesage(message, attrs);
        // Records this conversation's id in ChatManager's rooms table before sending.
        ChatManager.getInstance().getRoomsTable().insertRoom(imConversation.getConversationId());
        ChatFragment.getInstance().getGroupMessageList().add(message);
        if (checkShouldAddMessage(message)) {
            itemAdapter.addMessage(message);
            itemAdapter.notifyDataSetChanged();
        }
        itemAdapter.notifyDataSetChanged();
        scrollToBottom();
        imConversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (CommentFragment.this.getActivity() != null) {
                    itemAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Unlike sendMessage, adds nothing to the shared list or the adapter, since the failed message
     * is already a row; it restamps attrs and sends again through this conversation.
     */
    public void resendMessage(final AVIMTypedMessage message) {
        Map<String, Object> attrs = TypedMessageUtils.getAttrs(message);
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        setBaseDataForMesage(message, attrs);
        // Uses the message's own conversation id for the rooms table.
        ChatManager.getInstance().getRoomsTable().insertRoom(message.getConversationId());
        itemAdapter.notifyDataSetChanged();
        scrollToBottom();
        imConversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (CommentFragment.this.getActivity() != null) {
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setBaseDataForMesage(AVIMMessage message, Map<String, Object> attrs) {
        // Username and avatar come from the current user profile in MyApplication and are written
        // into the given map.
        attrs.put("username", MyApplication.getUserProfile().getUsername());
        attrs.put("avatar", MyApplication.getUserProfile().getAvatar());
        // The map is set back through the concrete class, one branch per listed type; a message of
        // any other class gets no setAttrs call here.
        if (message instanceof AVIMTextMessage) {
            ((AVIMTextMessage) message).setAttrs(attrs);
        } else if (message instanceof AVIMImageMessage) {
            ((AVIMImageMessage) message).setAttrs(attrs);
        } else if (message instanceof AVIMAudioMessage) {
            ((AVIMAudioMessage) message).setAttrs(attrs);
        } else if (message instanceof AVIMArticleMessage) {
            ((AVIMArticleMessage) message).setAttrs(attrs);
        } else if (message instanceof AVIMFloorMessage) {
            ((AVIMFloorMessage) message).setAttrs(attrs);
        } else if (message instanceof AVIMBookMessage) {
            ((AVIMBookMessage) message).setAttrs(attrs);
        }
    }

    public void setSalon(boolean b) {
        salon = b;

    }

    public boolean isSalon() {
        return salon;
    }

    /**
     * Null until an instance has been created, and again once it is destroyed.
     */
    public static CommentFragment getInstance() {
        return instance;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports a Segment event for this page with the duration value wrapped by
        // SegmentUtils.withDuration when the fragment detaches.
        SegmentUtils.trackSegmentEvent(
                "P058沙龙－评论页", SegmentUtils.withDuration(duration));
    }
}
