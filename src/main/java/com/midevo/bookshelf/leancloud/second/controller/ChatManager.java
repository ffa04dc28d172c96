package com.midevo.bookshelf.leancloud.second.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.fragment.NewsFragment;
import com.midevo.bookshelf.leancloud.second.event.ImTypeMessageEvent;
import com.midevo.bookshelf.leancloud.second.utils.ConversationManager;
import com.midevo.bookshelf.leancloud.second.utils.NotificationUtils;
import com.midevo.bookshelf.utils.RxBus;

import de.greenrobot.event.EventBus;

/**
 * The IM session of the signed-in user. init() registers the handler that turns every incoming
 * message into an ImTypeMessageEvent (EventBus, main thread) and an RxBus item, counts it as unread
 * in the user's RoomsTable unless its conversation is on screen, and refreshes the news list and
 * badge. setupWithUserId() picks the AVIMClient of a user (closing the previous user's one);
 * openClient() logs it in.
 */
public class ChatManager {

    private static ChatManager chatManager;

    private Context context;
    private String selfId;
    private AVIMClient imClient;
    private MessageRecords messageRecords;
    private ConversationManager conversationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ChatManager() {
    }

    public static synchronized ChatManager getInstance() {
        if (chatManager == null) {
            chatManager = new ChatManager();
        }
        return chatManager;
    }

    /**
     * Called once the LeanCloud SDK is initialised (application start, server switch).
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        messageRecords = null;
        AVIMMessageManager.registerDefaultMessageHandler(new ChatMessageHandler());
    }

    public void setConversationEventHandler(AVIMConversationEventHandler eventHandler) {
        AVIMMessageManager.setConversationEventHandler(eventHandler);
    }

    /**
     * The client id of a user is the user id. A different user than the current one closes the
     * previous client first.
     */
    public void setupWithUserId(Context context, String userId) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (imClient != null && !userId.equals(selfId)) {
            imClient.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                }
            });
        }
        if (!userId.equals(selfId)) {
            messageRecords = null;
        }
        selfId = userId;
        imClient = AVIMClient.getInstance(userId);
    }

    /**
     * Opens the client chosen by setupWithUserId. Without a signed-in user there is no client and
     * the callback gets an error.
     */
    public void openClient(AVIMClientCallback callback) {
        if (imClient == null) {
            if (callback != null) {
                callback.done(null, new AVIMException("no user signed in", null));
            }
            return;
        }
        imClient.open(callback);
    }

    public AVIMClient getImClient() {
        return imClient;
    }

    public AVIMClient getClient() {
        return imClient;
    }

    public AVIMClient getCurrentClient() {
        return imClient;
    }

    public String getSelfId() {
        return selfId;
    }

    public String getCurrentUserId() {
        return selfId;
    }

    /**
     * The rooms (conversation id, unread count, mute) of the current user.
     */
    public RoomsTable getRoomsTable() {
        return RoomsTable.getInstanceByUserId(getContext(), selfId);
    }

    public RoomsTable getConversationStore() {
        return getRoomsTable();
    }

    public RoomsTable getConversationTable() {
        return getRoomsTable();
    }

    public RoomsTable getConversationController() {
        return getRoomsTable();
    }

    public ConversationManager getConversationManager() {
        if (conversationManager == null) {
            conversationManager = new ConversationManager();
        }
        return conversationManager;
    }

    private Context getContext() {
        return context != null ? context : MyApplication.getContext();
    }

    /**
     * Read state of voice messages of the current user; played and read are the same mark.
     */
    public MessageRecords getReadStore() {
        if (messageRecords == null) {
            messageRecords = new MessageRecords(getContext(), selfId);
        }
        return messageRecords;
    }

    public MessageRecords getPlayRecords() {
        return getReadStore();
    }

    /**
     * Message ids the user has listened to, kept in the user's own preferences file.
     */
    public static class MessageRecords {
        private final SharedPreferences preferences;

        MessageRecords(Context context, String userId) {
            preferences = context.getSharedPreferences("chat_read_" + (userId == null ? "" : userId),
                    Context.MODE_PRIVATE);
        }

        public void markRead(String messageId) {
            if (messageId != null) {
                preferences.edit().putBoolean(messageId, true).apply();
            }
        }

        public boolean isRead(String messageId) {
            return messageId != null && preferences.getBoolean(messageId, false);
        }

        public void markPlayed(String messageId) {
            markRead(messageId);
        }

        public boolean isPlayed(String messageId) {
            return isRead(messageId);
        }

        public void markConversationRead(String conversationId) {
            ChatManager.getInstance().getRoomsTable().clearUnread(conversationId);
        }
    }

    /**
     * Receives every message that reaches the open client.
     */
    private class ChatMessageHandler extends AVIMMessageHandler {

        @Override
        public void onMessage(final AVIMMessage message, final AVIMConversation conversation, AVIMClient client) {
            if (message == null || conversation == null || selfId == null) {
                return;
            }
            if (client != null && !selfId.equals(client.getClientId())) {
                return;
            }
            // The sender's own copy is already in its list.
            if (selfId.equals(message.getFrom())) {
                return;
            }
            String conversationId = conversation.getConversationId();
            RoomsTable roomsTable = getRoomsTable();
            roomsTable.insertRoom(conversationId);
            if (!NotificationUtils.isShowing(conversationId)) {
                roomsTable.increaseUnreadCount(conversationId);
            }
            RxBus.getInstance().post(message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (message instanceof AVIMTypedMessage) {
                        ImTypeMessageEvent event = new ImTypeMessageEvent();
                        event.message = (AVIMTypedMessage) message;
                        event.conversation = conversation;
                        EventBus.getDefault().post(event);
                    }
                    // A chat someone else started since the lists were loaded joins them, so the
                    // news list and the badge count it.
                    MyApplication.getInstance().insertConversation(conversation, new MyApplication.InsertListener() {
                        @Override
                        public void onComplete() {
                            refreshNews();
                        }
                    });
                    refreshNews();
                }
            });
        }

        private void refreshNews() {
            if (NavActivity.getInstance() != null) {
                NavActivity.getInstance().refreshNewsCount();
            }
            NewsFragment.getInstance().notifyDataSetChanged();
        }

        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        }
    }
}
