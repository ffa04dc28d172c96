/*
 * Base row for one chat message. The constructor picks the salon or comment frame by viewType, and
 * initViews finds the shared header and status views; subclasses call super and then add their own
 * body into contentLayout. bindData fills the sender name with a role prefix, the avatar, the time
 * and the send status from an AVIMMessage, saves the sender as a User and marks the conversation
 * read. A resend request leaves either through the OnViewClickListener on the error icon or as an
 * EventBus event from resendMessage, and onLeftItemClick posts the shown name as a
 * LeftChatItemClickEvent.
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
import com.midevo.bookshelf.leancloud.Roles;
import com.midevo.bookshelf.leancloud.second.ChatFragment;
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

public class ChatItemHolder extends CommonViewHolder {
    protected ImageView avatarView;
    protected TextView timeView;
    protected TextView nameView;
    protected LinearLayout contentLayout;

    protected FrameLayout statusLayout;
    protected TextView statusView;
    protected ProgressBar progressBar;
    protected ImageView errorView;
    protected TextView audioDurationView;
    protected View contentContainer;
    protected View audioReadView;
    /**
     * viewType 3 selects the salon frame and the salon-only behaviour below, and viewType 1
     * selects comment bubbles and name colors by side.
     */
    protected int viewType;
    protected boolean isLeft;
    /**
     * Holds the message from the last bindData call; click listeners read it at tap time, so they
     * act on the current binding.
     */
    protected AVIMMessage message;
    /**
     * Receives resend requests from the error icon; while it is null, tapping the icon does
     * nothing.
     */
    public OnViewClickListener viewClickListener;

    public interface OnViewClickListener {
        void onResendClick(AVIMTypedMessage message);
    }

    /**
     * initViews runs from this constructor, so a subclass's override executes before that
     * subclass's own field initializers. Any field it assigns must therefore have no initializer,
     * which would overwrite the value afterwards.
     */
    public ChatItemHolder(Context context, ViewGroup root, boolean isLeft, int viewType) {
        super(context, root, viewType == 3 ?
            R.layout.chat_item_layout_salon : R.layout.chat_item_left_layout_comment);
        this.viewType = viewType;
        this.isLeft = isLeft;
        initViews();
    }

    /**
     * Finds the views shared by every message type in the base layout; subclasses call this first
     * and then add their body into contentLayout.
     */
    public void initViews() {
        contentContainer = itemView.findViewById(R.id.contentLayout);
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
        // Comment rows other than images get a left or right bubble background by side, while
        // image rows and salon rows keep the layout's own background.
        if (!(this instanceof ChatItemImageHolder)) {
            if (viewType == 1) {
                if (isLeft) {
                    contentLayout.setBackgroundResource(R.drawable.salon_chat_comment_left);
                } else {
                    contentLayout.setBackgroundResource(R.drawable.salon_chat_comment_right);
                }
            }
        }
    }

    @Override
    public void bindData(Object o) {
        // The argument must be an AVIMMessage; anything else throws ClassCastException here.
        message = (AVIMMessage) o;
        timeView.setText(Utils.formatTime(message.getTimestamp()));
        // Without attrs only the sender id is shown as the name, with a default avatar that has no
        // click handler. The error click handler and name color keep their previous binding.
        Map<String, Object> attrs = TypedMessageUtils.getAttrs(message);
        if (attrs != null) {
            final String username = (String) attrs.get("username");
            // The same role drives both the name prefix and, in salon rows, the name color.
            int level = ChatFragment.getInstance().checkRoles(message.getFrom());

            String name = username;
            // ROLE_2 and ROLE_1 senders get a bracketed prefix before the username, so a ROLE_1
            // user "reader" shows as "[嘉宾]reader"; other roles show the bare username.
            if (level == Roles.ROLE_2) {
                name = "[主持人]" + username;
            } else if (level == Roles.ROLE_1) {
                name = "[嘉宾]" + username;
            }

            // Salon rows color the name by role and comment rows color it by side; any other view
            // type keeps the current color.
            if (viewType == 3) {
                if (level == Roles.ROLE_2) {
                    nameView.setTextColor(getContext().getResources().getColor(R.color.cadetBlue));
                } else {
                    nameView.setTextColor(getContext().getResources().getColor(R.color.main_font_color));
                }
            } else if (viewType == 1) {
                if (!isLeft) {
                    nameView.setTextColor(getContext().getResources().getColor(R.color.cadetBlue));
                } else {
                    nameView.setTextColor(getContext().getResources().getColor(R.color.warm_grey));
                }
            }

            final String avatarUrl = (String) attrs.get("avatar");
            nameView.setText(name);

            // Each bind with attrs saves the sender's id, username and avatar through
            // MyApplication.
            User mUser = new User();
            mUser.setUser_id(message.getFrom());
            mUser.setUsername(username);
            mUser.setAvatar(avatarUrl);
            MyApplication.getInstance().saveUser(mUser);

            if (avatarUrl != null && !avatarUrl.isEmpty()) {
                Picasso.with(getContext()).load(avatarUrl).into(avatarView);
            } else {
                // With no avatar URL, the default picture follows the signed-in user's profile
                // sex, not the sender's.
                if (MyApplication.getUserProfile().getSex() != null
                        && MyApplication.getUserProfile().getSex().equals("female")) {
                    avatarView.setImageResource(R.drawable.default_avatar_female);
                } else {
                    avatarView.setImageResource(R.drawable.default_avatar_male);
                }
            }
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null sender or the "System" sender opens nothing; any other sender opens
                    // PersonalInfoActivity with the id, username and avatar as extras and logs a
                    // tracking event.
                    if (message.getFrom() != null && !message.getFrom().equals("System")) {
                        SegmentUtils.trackEvent("X009沙龙-点头像", null);
                        Intent intentInfo = new Intent(getContext(), PersonalInfoActivity.class);
                        DataAssembleHelper.putUserExtras(intentInfo, message.getFrom(), username, avatarUrl);
                        getContext().startActivity(intentInfo);
                    }
                }
            });
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only typed messages can be resent through the listener.
                    if (viewClickListener != null
                        && message instanceof AVIMTypedMessage) {
                        viewClickListener.onResendClick((AVIMTypedMessage) message);
                    }
                }
            });
        } else {
            String name = message.getFrom();
            nameView.setText(name);
            Picasso.with(getContext()).cancelRequest(avatarView);
            avatarView.setImageResource(R.drawable.default_avatar_male);
            avatarView.setOnClickListener(null);
        }
        // Binding any row marks its whole conversation read.
        ChatManager.getInstance().getReadStore()
            .markConversationRead(message.getConversationId());
        // Failed shows the error icon and sending shows the progress bar, while sent, none and
        // receipt hide the status area. Only salon rows hide the time while failed or sending and
        // show it otherwise.
        switch (message.getMessageStatus()) {
            case AVIMMessageStatusFailed:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                if(viewType == 3) {
                    timeView.setVisibility(View.GONE);
                }
                break;
            case AVIMMessageStatusSent:
                statusLayout.setVisibility(View.GONE);
                if(viewType == 3) {
                    timeView.setVisibility(View.VISIBLE);
                }
                break;
            case AVIMMessageStatusSending:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                if (viewType == 3) {
                    timeView.setVisibility(View.GONE);
                }
                break;
            case AVIMMessageStatusNone:
            case AVIMMessageStatusReceipt:
                statusLayout.setVisibility(View.GONE);
                if (viewType == 3) {
                    timeView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Posts the bound message on the default EventBus, which is separate from the
     * viewClickListener path used by the error icon.
     */
    public void resendMessage(View view) {
        ImTypeMessageResendEvent event = new ImTypeMessageResendEvent();
        event.message = this.message;
        EventBus.getDefault().post(event);
    }

    public void onLeftItemClick(View v) {
        LeftChatItemClickEvent event = new LeftChatItemClickEvent();
        // The posted name is the displayed text, so it includes any role prefix.
        event.name = nameView.getText().toString();
        EventBus.getDefault().post(event);
    }

    /**
     * On a salon row, bindData overwrites this according to the message status, so the order of
     * the calls decides the result.
     */
    public void setTimeVisible(boolean visible) {
        timeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNameVisible(boolean visible) {
        nameView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }
}
