/*
 * Base chat row. The constructor picks the left or right row layout, then initViews looks up that
 * side's avatar, time, name, content and status views; subclasses extend initViews by inflating
 * their own content into contentLayout. bindData fills the shared part of a row from an
 * AVIMMessage: the time, the sender name and avatar from the message attrs, the avatar and
 * error-icon click handlers, a cached User, the conversation's read mark and the send-status
 * indicator. Clicks leave the row as EventBus events, an Activity start, or a call to the
 * OnViewClickListener set by the owner.
 */
package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.leancloud.second.TypedMessage.TypedMessageUtils;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.event.ImTypeMessageResendEvent;
import com.midevo.bookshelf.leancloud.second.event.LeftChatItemClickEvent;
import com.midevo.bookshelf.leancloud.second.utils.Utils;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.Map;

/*
* 消息 holder基类, 根据 isLeft 来判断是要加载左侧还是右侧布局
* */
public class SingleChatItemHolder extends CommonViewHolder {

    /**
     * Chosen at construction and fixed for the holder's life; every view lookup and bubble
     * background depends on it.
     */
    protected boolean isLeft;
    protected int viewType;
    /**
     * The last message passed to bindData. The click handlers here and in subclasses read this
     * field when tapped, not the value it had when they were set.
     */
    protected AVIMMessage message;
    protected TextView timeView;
    protected TextView nameView;
    protected ImageView avatarView;
    protected LinearLayout contentLayout;
    protected FrameLayout statusLayout;
    protected TextView statusView;
    protected ImageView errorView;
    protected ProgressBar progressBar;
    protected TextView audioDurationView;
    protected View audioReadView;
    protected View contentLayoutView;
    public OnViewClickListener viewClickListener;

    public void initViews() {
        contentLayoutView = itemView.findViewById(R.id.contentLayout);
        if (isLeft) {
            avatarView = (ImageView) itemView.findViewById(R.id.chat_left_iv_avatar);
            timeView = (TextView) itemView.findViewById(R.id.chat_left_tv_time);
            nameView = (TextView) itemView.findViewById(R.id.chat_left_tv_name);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.chat_left_layout_content);
            statusLayout = (FrameLayout) itemView.findViewById(R.id.chat_left_layout_status);
            statusView = (TextView) itemView.findViewById(R.id.chat_left_tv_status);
            progressBar = (ProgressBar) itemView.findViewById(R.id.chat_left_progressbar);
            errorView = (ImageView) itemView.findViewById(R.id.chat_left_tv_error);
            audioDurationView = (TextView) itemView.findViewById(R.id.chat_item_audio_duration_view);
            audioReadView = itemView.findViewById(R.id.audioReadView);

            // Image rows skip the bubble background here because their own initViews sets a
            // different one.
            if (!(this instanceof SingleChatItemImageHolder)) {
                contentLayout.setBackgroundResource(R.drawable.single_chat_left);
            }
        } else {
            avatarView = (ImageView) itemView.findViewById(R.id.chat_right_iv_avatar);
            timeView = (TextView) itemView.findViewById(R.id.chat_right_tv_time);
            nameView = (TextView) itemView.findViewById(R.id.chat_right_tv_name);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.chat_right_layout_content);
            statusLayout = (FrameLayout) itemView.findViewById(R.id.chat_right_layout_status);
            progressBar = (ProgressBar) itemView.findViewById(R.id.chat_right_progressbar);
            errorView = (ImageView) itemView.findViewById(R.id.chat_right_tv_error);
            statusView = (TextView) itemView.findViewById(R.id.chat_right_tv_status);
            audioDurationView = (TextView) itemView.findViewById(R.id.chat_item_audio_duration_view);
            audioReadView = itemView.findViewById(R.id.audioReadView);
            if (!(this instanceof SingleChatItemImageHolder)) {
                contentLayout.setBackgroundResource(R.drawable.single_chat_right);
            }
        }
    }

    public SingleChatItemHolder(Context context, ViewGroup root, boolean isLeft, int viewType) {
        super(context, root, isLeft ? R.layout.chat_item_left_layout : R.layout.chat_item_right_layout);
        this.viewType = viewType;
        // Both fields are set before initViews, which reads isLeft. Because initViews runs inside
        // this constructor, a subclass override runs before that subclass's own field
        // initializers, so subclass fields must not be given initial values or they would
        // overwrite the views just found.
        this.isLeft = isLeft;
        initViews();
    }


    @Override
    public void bindData(Object data) {
        // 缺省绑定数据的方法
        // 在子类中重写此方法，调用bind时，仍然会绑定通用的数据，如头像、时间、昵称等
        message = (AVIMMessage) data;

        timeView.setText(Utils.formatTime(message.getTimestamp()));
        Map<String, Object> attrs = TypedMessageUtils.getAttrs(message);
        // Without attrs the sender id is shown as the name, with a default avatar that has no click
        // handler. The error click handler and the user cache keep what the previous bind left.
        if (attrs != null) {
            final String username = (String) attrs.get("username");
            final String avatar = (String) attrs.get("avatar");
            nameView.setText(username);
            if (avatar != null && !avatar.isEmpty()) {
                Picasso.with(getContext())
                        .load(avatar)
                        .into(avatarView);
            } else if (MyApplication.getUserProfile().getSex() != null && MyApplication.getUserProfile().getSex().equals("female")) {
                avatarView.setImageResource(R.drawable.default_avatar_female);
            } else {
                avatarView.setImageResource(R.drawable.default_avatar_male);
            }

            // Rebound on every bind because it captures this message's username and avatar;
            // messages from "System" or with no sender open nothing.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(message.getFrom()!=null && !message.getFrom().equals("System")){
                        SegmentUtils.trackEvent("X009沙龙-点头像", null);
                        Intent intent = new Intent(getContext(),PersonalInfoActivity.class);
                        DataAssembleHelper.putUserExtras(intent,message.getFrom(),username,avatar);
                        getContext().startActivity(intent);

                    }
                }
            });

            // Forwards the tap to the owner only when a listener is set and the message is typed;
            // otherwise the tap is ignored.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null && message instanceof AVIMTypedMessage) {
                        viewClickListener.onViewClick((AVIMTypedMessage) message);
                    }
                }
            });

            // Each bind with attrs stores the sender's id, name and avatar in the app's user
            // cache, so the latest message seen from a sender sets the cached values.
            User user = new User();
            user.setUser_id(message.getFrom());
            user.setUsername(username);
            user.setAvatar(avatar);
            MyApplication.getInstance().saveUser(user);

        } else {
            String username = message.getFrom();
            nameView.setText(username);
            Picasso.with(getContext()).cancelRequest(avatarView);
            avatarView.setImageResource(R.drawable.default_avatar_male);
            avatarView.setOnClickListener(null);
        }
        // 本地消息记录设置为已读
        ChatManager.getInstance().getConversationManager().markAsRead(message.getConversationId());
        // 根据消息状态决定是否要显示发送状态
        switch (message.getMessageStatus()) {
            // Failed shows only the error icon, whose click handler forwards taps to
            // viewClickListener.
            case AVIMMessageStatusFailed:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;
            // Sent leaves the status frame visible with the progress bar, status text and error
            // icon all hidden.
            case AVIMMessageStatusSent:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case AVIMMessageStatusSending:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            // Only the outer frame is hidden here. The child views keep whatever visibility an
            // earlier bind gave them, which does not show while the frame is gone.
            case AVIMMessageStatusNone:
            case AVIMMessageStatusReceipt:
                statusLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Wraps the current message in a resend event on the default EventBus for whichever subscriber
     * handles it.
     */
    public void onResendClick(View v) {
        ImTypeMessageResendEvent resendEvent = new ImTypeMessageResendEvent();
        resendEvent.message = message;
        EventBus.getDefault().post(resendEvent);
    }

    /**
     * Posts the displayed name, which is either the attrs username or the sender id.
     */
    public void onItemClick(View v) {
        LeftChatItemClickEvent itemClickEvent = new LeftChatItemClickEvent();
        itemClickEvent.username = nameView.getText().toString();
        EventBus.getDefault().post(itemClickEvent);
    }

    public void setTimeVisible(boolean isVisible) {
        timeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setNameVisible(boolean isVisible) {
        nameView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setOnViewClickListener(OnViewClickListener l) {
        viewClickListener = l;
    }

    public interface OnViewClickListener {
        void onViewClick(AVIMTypedMessage message);
    }
}
