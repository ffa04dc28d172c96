/*
 * Feeds a RecyclerView with chat messages, using one holder class per message kind and side.
 * getItemViewType turns each message into a code whose hundreds digit gives the side and whose
 * last digit gives the kind. onCreateViewHolder maps that code back to a holder built with the
 * side flag and the current chat mode. onBindViewHolder fills the holder and decides whether its
 * time is visible. The mutators only change the list and never notify, so callers must notify the
 * RecyclerView themselves.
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
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMQuestionMessage;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatEmptyHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatItemArticleHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatItemAudioHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatItemBookHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatItemFloorHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatItemHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatItemImageHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatItemLocationHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatItemQuestionHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.ChatItemTextHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.CommonViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These chat modes are handed to every item holder. In READONLY mode, onBindViewHolder leaves
     * time visibility untouched.
     */
    public static final int VIEW_MODE_NORMAL = 1;
    public static final int VIEW_MODE_COMPACT = 2;
    public static final int VIEW_MODE_READONLY = 3;

    // 相邻两条消息间隔超过该值时显示时间
    private static final long MAX_TIME_GAP_MILLIS = 5 * 60 * 1000;

    /**
     * View type codes: 1xx for messages from others (left side), 2xx for the current user's
     * messages (right side). The empty types cover typed messages of an unlisted kind.
     */
    private final int leftEmptyType = 100;
    private final int leftTextType = 101;
    private final int leftImageType = 102;
    private final int leftAudioType = 103;
    private final int leftLocationType = 104;
    private final int leftArticleType = 105;
    private final int leftFloorType = 106;
    private final int leftBookType = 107;
    private final int leftQuestionType = 108;

    private final int rightEmptyType = 200;
    private final int rightTextType = 201;
    private final int rightImageType = 202;
    private final int rightAudioType = 203;
    private final int rightLocationType = 204;
    private final int rightArticleType = 205;
    private final int rightFloorType = 206;
    private final int rightBookType = 207;
    private final int rightQuestionType = 208;
    /**
     * Passed to setNameVisible for each ChatItemHolder on bind; true by default.
     */
    private boolean showTimestamp = true;

    /**
     * Passed to each holder's constructor, so a change affects only holders created afterwards. It
     * defaults to 0, which is none of the three modes.
     */
    private int chatMode;
    /**
     * Called only for resend taps coming from text holders.
     */
    private ChatItemHolder.OnViewClickListener viewClickListener;

    private List<AVIMMessage> messages = new ArrayList<>();
    private Context context;

    public MultipleItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * 重置数据
     * @param datas
     */
    public void replaceMessages(List<AVIMMessage> datas) {
        // A null list simply leaves the adapter empty.
        messages.clear();
        if (datas != null) {
            messages.addAll(datas);
        }
    }

    /**
     * 向消息开头添加消息
     * @param datas
     */
    public void prependMessages(List<AVIMMessage> datas) {
        // Inserts the batch at index 0, keeping the batch's own order ahead of existing messages.
        // A null list throws NullPointerException from addAll.
        messages.addAll(0, datas);
    }

    /**
     * 向消息结尾添加消息
     * @param msg
     */
    public void addMessage(AVIMMessage msg) {
        // Appends one element. A null message is stored as-is and later maps to view type 8888.
        messages.addAll(Arrays.asList(msg));
    }

    /**
     * 获取第一条消息，没有消息时返回null
     */
    public AVIMMessage getFirstMessage() {
        if (null != messages && messages.size() > 0) {
            return messages.get(0);
        } else {
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //判断是哪种消息事件
        CommonViewHolder viewHolder = null;
        //生成不同类型的Holder
        switch (viewType) {
            case leftTextType:
                viewHolder = new ChatItemTextHolder(context, parent, true, chatMode);
                break;
            case leftImageType:
                viewHolder = new ChatItemImageHolder(context, parent, true, chatMode);
                break;
            case leftAudioType:
                viewHolder = new ChatItemAudioHolder(context, parent, true, chatMode);
                break;
            case leftLocationType:
                viewHolder = new ChatItemLocationHolder(context, parent, true, chatMode);
                break;
            case leftArticleType:
                viewHolder = new ChatItemArticleHolder(context, parent, true, chatMode);
                break;
            case leftFloorType:
                viewHolder = new ChatItemFloorHolder(context, parent, true, chatMode);
                break;
            case leftBookType:
                viewHolder = new ChatItemBookHolder(context, parent, true, chatMode);
                break;
            case leftQuestionType:
                viewHolder = new ChatItemQuestionHolder(context, parent, true, chatMode);
                break;
            case rightTextType:
                viewHolder = new ChatItemTextHolder(context, parent, false, chatMode);
                break;
            case rightImageType:
                viewHolder = new ChatItemImageHolder(context, parent, false, chatMode);
                break;
            case rightAudioType:
                viewHolder = new ChatItemAudioHolder(context, parent, false, chatMode);
                break;
            case rightLocationType:
                viewHolder = new ChatItemLocationHolder(context, parent, false, chatMode);
                break;
            case rightArticleType:
                viewHolder = new ChatItemArticleHolder(context, parent, false, chatMode);
                break;
            case rightFloorType:
                viewHolder = new ChatItemFloorHolder(context, parent, false, chatMode);
                break;
            case rightBookType:
                viewHolder = new ChatItemBookHolder(context, parent, false, chatMode);
                break;
            case rightQuestionType:
                viewHolder = new ChatItemQuestionHolder(context, parent, false, chatMode);
                break;
            case leftEmptyType:
            case rightEmptyType:
            default:
                viewHolder = new ChatEmptyHolder(context, parent);
                break;
        }
        // Only text holders get resend forwarding. The wrapper reads viewClickListener at tap
        // time, so a listener set after creation still receives the call, and a null one drops it.
        if (viewHolder instanceof ChatItemTextHolder) {
            ChatItemTextHolder tempHolder = (ChatItemTextHolder) viewHolder;
            tempHolder.setOnViewClickListener(new ChatItemHolder.OnViewClickListener() {
                @Override
                public void onResendClick(AVIMTypedMessage message) {
                    if (viewClickListener != null) {
                        viewClickListener.onResendClick(message);
                    }
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommonViewHolder) holder).bindData(messages.get(position));
        // Only ChatItemHolder instances get time and name visibility. In read-only mode the time
        // setting is skipped.
        if (holder instanceof ChatItemHolder) {
            if (chatMode != VIEW_MODE_READONLY) {
                ((ChatItemHolder) holder).setTimeVisible(shouldShowTime(position));
            }
            ((ChatItemHolder) holder).setNameVisible(showTimestamp);
        }
    }

    @Override
    public int getItemViewType(int position) {
        AVIMMessage message = messages.get(position);
        if (message != null && message instanceof AVIMTypedMessage) {
            AVIMTypedMessage msg = (AVIMTypedMessage) message;
            // A message sent by the logged-in user maps to a 2xx type; every other message maps to
            // 1xx.
            boolean isFromCurrentUser = isFromCurrentUser(msg);
            //先判断是左侧（自己发的还是收到的）还是右侧
            if (msg.getMessageType() == AVIMReservedMessageType.TextMessageType.getType()) {
                //文本消息
                return isFromCurrentUser ? rightTextType : leftTextType;
            } else if (msg.getMessageType() == AVIMReservedMessageType.AudioMessageType.getType()) {
                //语音消息
                return isFromCurrentUser ? rightAudioType : leftAudioType;
            } else if (msg.getMessageType() == AVIMReservedMessageType.ImageMessageType.getType()) {
                //图片消息
                return isFromCurrentUser ? rightImageType : leftImageType;
            } else if (msg.getMessageType() == AVIMReservedMessageType.LocationMessageType.getType()) {
                //位置消息
                return isFromCurrentUser ? rightLocationType : leftLocationType;
            } else if (msg.getMessageType() == AVIMArticleMessage.TYPE) {
                //段落消息
                return isFromCurrentUser ? rightArticleType : leftArticleType;
            } else if (msg.getMessageType() == AVIMFloorMessage.TYPE) {
                //楼层消息
                return isFromCurrentUser ? rightFloorType : leftFloorType;
            } else if (msg.getMessageType() == AVIMBookMessage.TYPE) {
                //书籍消息
                return isFromCurrentUser ? rightBookType : leftBookType;
            } else if (msg.getMessageType() == AVIMQuestionMessage.TYPE) {
                //问题消息
                return isFromCurrentUser ? rightQuestionType : leftQuestionType;
            } else {
                // A typed message of an unlisted kind gets the empty holder on its side.
                return isFromCurrentUser ? rightEmptyType : leftEmptyType;
            }
        }
        // Null or untyped messages end here. onCreateViewHolder sends 8888 to its default branch,
        // the empty holder.
        return 8888;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The first item, or any item after a null entry, always shows its time. Otherwise the time
     * shows only when the gap to the previous message exceeds five minutes. For example,
     * timestamps 1,000,000 and 1,300,000 differ by exactly 300,000, which is not greater, so the
     * time is hidden; 1,300,001 would show it.
     */
    private boolean shouldShowTime(int pos) {
        boolean should = true;
        if (pos > 0 && messages.get(pos - 1) != null) {
            long lastTime = messages.get(pos - 1).getTimestamp();
            long currentTime = messages.get(pos).getTimestamp();
            should = (currentTime - lastTime) > MAX_TIME_GAP_MILLIS;
        } else {
            //第一条消息需要显示时间
        }
        return should;
    }

    public void setShowTimestamp(boolean show) {
        showTimestamp = show;
    }

    /**
     * Caps the recycle pool for the four built-in kinds on both sides. Article, floor, book,
     * question and empty types keep the RecyclerView default.
     */
    public void setupRecycledViewPool(RecyclerView chatRecycledView) {
        //根据item类型不同设置不同缓存大小
        chatRecycledView.getRecycledViewPool().setMaxRecycledViews(leftTextType, 25);
        chatRecycledView.getRecycledViewPool().setMaxRecycledViews(leftImageType, 10);
        chatRecycledView.getRecycledViewPool().setMaxRecycledViews(leftAudioType, 15);
        chatRecycledView.getRecycledViewPool().setMaxRecycledViews(leftLocationType, 10);

        chatRecycledView.getRecycledViewPool().setMaxRecycledViews(rightTextType, 25);
        chatRecycledView.getRecycledViewPool().setMaxRecycledViews(rightImageType, 10);
        chatRecycledView.getRecycledViewPool().setMaxRecycledViews(rightAudioType, 15);
        chatRecycledView.getRecycledViewPool().setMaxRecycledViews(rightLocationType, 10);

        // 如果需要，创建更多种类 Item 的缓存...

    }

    private boolean isFromCurrentUser(AVIMTypedMessage msg) {
        // A null sender never matches, so such messages are drawn on the left as received.
        String currentId = ChatManager.getInstance().getCurrentUserId();
        return msg.getFrom() != null && msg.getFrom().equals(currentId);
    }

    /**
     * Set this before the first layout pass, because holders read it only when they are created.
     */
    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public void setOnViewClickListener(ChatItemHolder.OnViewClickListener onViewClickListener) {
        this.viewClickListener = onViewClickListener;
    }

}
