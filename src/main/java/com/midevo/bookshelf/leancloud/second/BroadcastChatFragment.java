/*
 * Shows one conversation's messages in a read-only list. setConversation must be called before the
 * view is created, because onCreateView fetches only when a conversation is already set. Once the
 * view exists, fetchMessages fills the adapter and scrolls to the end, a pull calls loadOlder to
 * prepend earlier messages, and EventBus delivers onEvent for live arrivals. All three share the
 * adapter and layout manager, which exist only between onCreateView and onDestroyView.
 */
package com.midevo.bookshelf.leancloud.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.event.ImTypeMessageEvent;
import com.midevo.bookshelf.leancloud.second.viewholder.SingleChatItemHolder;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * System broadcast messages (rio://message/system): the messages of the "broadcast" conversation
 * UrlNavigator found, read only (no input bar). A pull loads older messages; new broadcasts are
 * appended while the screen is open and marked read.
 */
public class BroadcastChatFragment extends DialogFragment {

    /**
     * Set from outside through setConversation; while null, nothing is fetched, loaded or
     * appended.
     */
    private AVIMConversation conversation;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private SingleChatMultipleItemAdapter itemAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared chat layout is reused, so its input bar is hidden below and the title is
        // replaced.
        View view = inflater.inflate(R.layout.chat_fragment_chat_single, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_chat_rv_chat);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_chat_srl_pullrefresh);
        view.findViewById(R.id.fragment_chat_inputbottombar).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.titleTextView)).setText("系统消息");
        view.findViewById(R.id.backView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        itemAdapter = new SingleChatMultipleItemAdapter(getActivity());
        itemAdapter.setViewType(2);
        itemAdapter.setOnViewClickListener(new SingleChatItemHolder.OnViewClickListener() {
            @Override
            public void onViewClick(AVIMTypedMessage message) {
                // Broadcasts are only read here; nothing is resent.
            }
        });
        itemAdapter.bindRecyclerView(recyclerView);
        itemAdapter.setShowUserName(false);
        recyclerView.setAdapter(itemAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOlder();
            }
        });

        // A fragment shown without a conversation keeps an empty list and starts no query.
        if (conversation != null) {
            fetchMessages();
        }
        // EventBus throws EventBusException when the same subscriber registers twice, for example
        // when the view is created again on the same instance, so that case is ignored.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // already registered
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here ends onEvent calls once the list views are gone.
        EventBus.getDefault().unregister(this);
        // Leaving the screen asks the activity, if it exists, to recount its news, since messages
        // seen here may have been marked read.
        if (NavActivity.getInstance() != null) {
            NavActivity.getInstance().refreshNewsCount();
        }
    }

    private void fetchMessages() {
        // This uses the SDK's default query, so how many recent messages come back is up to the
        // library.
        conversation.queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                // The callback can arrive after the fragment is detached; without this check the
                // Toast and adapter calls would run without an activity.
                if (getActivity() == null) {
                    return;
                }
                if (e != null) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The adapter list is replaced with an empty one first, so running a fetch again
                // rebuilds the list instead of appending duplicates.
                itemAdapter.setItems(new ArrayList<AVIMMessage>());
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        itemAdapter.addMessage(list.get(i));
                    }
                }
                itemAdapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    private void loadOlder() {
        // The adapter's getLastMessage supplies the anchor: its id and timestamp bound the query
        // for up to 20 messages before it.
        AVIMMessage first = itemAdapter.getLastMessage();
        if (first == null || conversation == null) {
            // No query will call back in this case, so the spinner has to be stopped here.
            refreshLayout.setRefreshing(false);
            return;
        }
        conversation.queryMessages(first.getMessageId(), first.getTimestamp(), 20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                if (getActivity() == null) {
                    return;
                }
                // The spinner stops on every outcome; errors and empty results leave the list
                // unchanged.
                refreshLayout.setRefreshing(false);
                if (e == null && messages != null && messages.size() > 0) {
                    itemAdapter.addMessagesToHead(messages);
                    itemAdapter.notifyDataSetChanged();
                    // After 20 messages are prepended, position 20 is scrolled to the top, keeping
                    // in view what was shown before the pull.
                    layoutManager.scrollToPositionWithOffset(messages.size(), 0);
                }
            }
        });
    }

    private void scrollToBottom() {
        // An empty adapter would give position -1, so no scroll is made.
        if (itemAdapter.getItemCount() > 0) {
            layoutManager.scrollToPositionWithOffset(itemAdapter.getItemCount() - 1, 0);
        }
    }

    /**
     * A broadcast arriving while the screen is open.
     */
    public void onEvent(ImTypeMessageEvent event) {
        // Events for any other conversation, or before a conversation is set, are ignored.
        if (conversation == null || event == null || event.conversation == null
                || !conversation.getConversationId().equals(event.conversation.getConversationId())) {
            return;
        }
        itemAdapter.addMessage(event.message);
        itemAdapter.notifyDataSetChanged();
        scrollToBottom();
        // The message is already on screen, so the stored unread count for this conversation is
        // cleared.
        ChatManager.getInstance().getConversationStore().clearUnread(conversation.getConversationId());
    }

    public void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
    }
}
