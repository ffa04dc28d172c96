/*
 * Receives the IM library's member-change callbacks through a lazily created singleton and turns
 * each one into a single event on the bus. All four callbacks share postChange, which drops a null
 * conversation and hands the post to a Handler bound to the main looper, so subscribers run on the
 * UI thread whatever thread the library calls from. An invitation also records the conversation in
 * the current user's rooms table and the app's conversation lists before the event is queued.
 */
package com.midevo.bookshelf.leancloud.second.controller;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;
import com.midevo.bookshelf.leancloud.second.event.ConversationChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Member changes of a conversation (joined, left, kicked, invited) are posted on EventBus, on the
 * main thread, as a ConversationChangeEvent; the open chat screens refetch the conversation.
 */
public class ConversationEventHandler extends AVIMConversationEventHandler {

    /**
     * Created on the first getInstance call; the private constructor keeps every caller on this
     * one instance.
     */
    private static ConversationEventHandler eventHandler;

    /**
     * Bound to the main looper at construction, so the instance may be created on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ConversationEventHandler() {
    }

    /**
     * Synchronized so two threads racing on the first call cannot create two handlers.
     */
    public static synchronized ConversationEventHandler getInstance() {
        if (eventHandler == null) {
            eventHandler = new ConversationEventHandler();
        }
        return eventHandler;
    }

    @Override
    public void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy) {
        postChange(conversation);
    }

    @Override
    public void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy) {
        postChange(conversation);
    }

    @Override
    public void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy) {
        postChange(conversation);
    }

    @Override
    public void onInvited(AVIMClient client, AVIMConversation conversation, String operator) {
        // Stored first so the room row exists before the event is queued for subscribers.
        ChatManager.getInstance().getRoomsTable().insertConversation(conversation);
        postChange(conversation);
    }

    private void postChange(final AVIMConversation conversation) {
        if (conversation == null) {
            return;
        }
        // Posting through the handler moves delivery to a later turn of the main loop, even when
        // the callback already runs on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ConversationChangeEvent(conversation));
            }
        });
    }
}
