/*
 * Feeds a RecyclerView with the messages of a one-to-one chat. getItemViewType maps each message
 * to a base code, taken from its reserved type number or its custom class, and onCreateViewHolder
 * splits the code back into a side and a kind to build the matching row holder. onBindViewHolder
 * fills the row and decides whether it shows its time and the sender name. Messages that are
 * untyped or of an unknown kind get an empty holder.
 */
package com.midevo.bookshelf.leancloud.second;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMArticleMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMBookMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMFloorMessage;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatEmptyHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.CommonViewHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.SingleChatItemArticleHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.SingleChatItemAudioHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.SingleChatItemBookHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.SingleChatItemFloorHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.SingleChatItemHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.SingleChatItemImageHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.SingleChatItemLocationHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.SingleChatItemTextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List of a one-to-one chat, oldest message first. As in MultipleItemAdapter, view types 1xx are
 * received messages (left) and 2xx the current user's (right). The list methods do not notify:
 * callers call notifyDataSetChanged themselves.
 */
public class SingleChatMultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 相邻两条消息间隔超过该值时显示时间
    private static final long MAX_TIME_GAP_MILLIS = 5 * 60 * 1000;

    /**
     * Base codes for received rows; a sent row adds RIGHT_OFFSET, e.g. a sent image is 102 + 100 =
     * 202.
     */
    private static final int LEFT_EMPTY = 100;
    private static final int LEFT_TEXT = 101;
    private static final int LEFT_IMAGE = 102;
    private static final int LEFT_AUDIO = 103;
    private static final int LEFT_LOCATION = 104;
    private static final int LEFT_ARTICLE = 105;
    private static final int LEFT_FLOOR = 106;
    private static final int LEFT_BOOK = 107;
    private static final int RIGHT_OFFSET = 100;

    private final Context context;
    private List<AVIMMessage> messages = new ArrayList<>();
    private int viewType;
    private boolean showUserName = true;
    /**
     * Kept on the adapter rather than the holders, so a listener set after rows exist still
     * receives their clicks.
     */
    private SingleChatItemHolder.OnViewClickListener onViewClickListener;

    public SingleChatMultipleItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passed to every holder as its view type.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Called with a failed message when its error icon is tapped.
     */
    public void setOnViewClickListener(SingleChatItemHolder.OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        // Lets the recycled pool keep up to 25 plain text rows on each side, so long text chats
        // reuse holders while scrolling.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(LEFT_TEXT, 25);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(LEFT_TEXT + RIGHT_OFFSET, 25);
    }

    public void setShowUserName(boolean showUserName) {
        this.showUserName = showUserName;
        notifyDataSetChanged();
    }

    public void setItems(List<AVIMMessage> items) {
        // The caller's list is kept as is; addMessage and addMessagesToHead then modify that same
        // list.
        messages = items == null ? new ArrayList<AVIMMessage>() : items;
    }

    public void addMessage(AVIMMessage message) {
        messages.add(message);
    }

    public void addMessagesToHead(List<AVIMMessage> items) {
        // Older history goes in front so the list stays oldest first; every existing row moves
        // down by items.size() positions.
        messages.addAll(0, items);
    }

    /**
     * The oldest message shown, where the next page of history ends; null when the list is empty.
     */
    public AVIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Any code below 200 is a received row, e.g. 105 stays 105 on the left, while 205 becomes
        // 105 with isLeft false.
        boolean isLeft = type < LEFT_EMPTY + RIGHT_OFFSET;
        SingleChatItemHolder holder;
        // 100 and 200, the empty codes of either side, reach default; ChatEmptyHolder is returned
        // early and gets no click listener.
        switch (isLeft ? type : type - RIGHT_OFFSET) {
            case LEFT_TEXT:
                holder = new SingleChatItemTextHolder(context, parent, isLeft, viewType);
                break;
            case LEFT_IMAGE:
                holder = new SingleChatItemImageHolder(context, parent, isLeft, viewType);
                break;
            case LEFT_AUDIO:
                holder = new SingleChatItemAudioHolder(context, parent, isLeft, viewType);
                break;
            case LEFT_LOCATION:
                holder = new SingleChatItemLocationHolder(context, parent, isLeft, viewType);
                break;
            case LEFT_ARTICLE:
                holder = new SingleChatItemArticleHolder(context, parent, isLeft, viewType);
                break;
            case LEFT_FLOOR:
                holder = new SingleChatItemFloorHolder(context, parent, isLeft, viewType);
                break;
            case LEFT_BOOK:
                holder = new SingleChatItemBookHolder(context, parent, isLeft, viewType);
                break;
            default:
                return new ChatEmptyHolder(context, parent);
        }
        // The wrapper reads onViewClickListener at click time, so a tap while no listener is set
        // does nothing.
        holder.setOnViewClickListener(new SingleChatItemHolder.OnViewClickListener() {
            @Override
            public void onViewClick(AVIMTypedMessage message) {
                if (onViewClickListener != null) {
                    onViewClickListener.onViewClick(message);
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommonViewHolder) holder).bind(messages.get(position));
        // Only chat row holders have a time and a name; the empty holder is just bound.
        if (holder instanceof SingleChatItemHolder) {
            ((SingleChatItemHolder) holder).setTimeVisible(shouldShowTime(position));
            ((SingleChatItemHolder) holder).setNameVisible(showUserName);
        }
    }

    @Override
    public int getItemViewType(int position) {
        AVIMMessage message = messages.get(position);
        // An untyped message has no row of its own and gets the left empty code whoever sent it.
        if (!(message instanceof AVIMTypedMessage)) {
            return LEFT_EMPTY;
        }
        int type;
        int messageType = ((AVIMTypedMessage) message).getMessageType();
        // The four reserved types are matched by type number, the custom messages by their class.
        if (messageType == AVIMReservedMessageType.TextMessageType.getType()) {
            type = LEFT_TEXT;
        } else if (messageType == AVIMReservedMessageType.ImageMessageType.getType()) {
            type = LEFT_IMAGE;
        } else if (messageType == AVIMReservedMessageType.AudioMessageType.getType()) {
            type = LEFT_AUDIO;
        } else if (messageType == AVIMReservedMessageType.LocationMessageType.getType()) {
            type = LEFT_LOCATION;
        } else if (message instanceof AVIMArticleMessage) {
            type = LEFT_ARTICLE;
        } else if (message instanceof AVIMFloorMessage) {
            type = LEFT_FLOOR;
        } else if (message instanceof AVIMBookMessage) {
            type = LEFT_BOOK;
        } else {
            // A typed message of any other class becomes 100, or 200 when sent by the current
            // user, and both codes map to the empty holder.
            type = LEFT_EMPTY;
        }
        return isFromCurrentUser(message) ? type + RIGHT_OFFSET : type;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The first message shows its time, a later one only after a gap of more than five minutes.
     */
    private boolean shouldShowTime(int position) {
        if (position == 0) {
            return true;
        }
        long lastTime = messages.get(position - 1).getTimestamp();
        long currentTime = messages.get(position).getTimestamp();
        // The gap must be strictly larger: messages 300000 ms apart show no time, while messages
        // 300001 ms apart do.
        return currentTime - lastTime > MAX_TIME_GAP_MILLIS;
    }

    private boolean isFromCurrentUser(AVIMMessage message) {
        // A message without a sender, or any message while no user id is set, counts as received
        // and is drawn on the left.
        String currentId = ChatManager.getInstance().getCurrentUserId();
        return message.getFrom() != null && message.getFrom().equals(currentId);
    }
}
