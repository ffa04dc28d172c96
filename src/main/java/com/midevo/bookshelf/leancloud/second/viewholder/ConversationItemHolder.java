package com.midevo.bookshelf.leancloud.second.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.controller.ConversationHelper;
import com.midevo.bookshelf.leancloud.second.event.ConversationItemClickEvent;
import com.midevo.bookshelf.leancloud.second.model.ConversationType;
import com.midevo.bookshelf.leancloud.second.model.Room;
import com.midevo.bookshelf.leancloud.second.utils.ConversationManager;
import com.midevo.bookshelf.leancloud.second.utils.Utils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Row in the conversation list: avatar, name, unread badge, and last message time and summary.
 */
public class ConversationItemHolder extends CommonViewHolder {
  /**
   * The view type is ignored; every row is a ConversationItemHolder.
   */
  public static CommonViewHolder.ViewHolderCreator creator = new CommonViewHolder
      .ViewHolderCreator() {
    @Override
    public CommonViewHolder create(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }

    public ConversationItemHolder createHolder(ViewGroup parent, int viewType) {
      return new ConversationItemHolder(parent);
    }
  };

  ImageView avatarView;
  RelativeLayout avatarLayout;
  TextView nameView;
  TextView unreadView;
  TextView timeView;
  TextView messageView;
  LinearLayout contentLayout;

  /**
   * Views are looked up once, here, since this holder has no separate init step.
   */
  public ConversationItemHolder(ViewGroup root) {
    super(root.getContext(), root, R.layout.chat_conversation_item);
    initViews();
  }

  public void initViews() {
    avatarView = (ImageView) itemView.findViewById(R.id.conversation_item_iv_avatar);
    nameView = (TextView) itemView.findViewById(R.id.conversation_item_tv_name);
    timeView = (TextView) itemView.findViewById(R.id.conversation_item_tv_time);
    unreadView = (TextView) itemView.findViewById(R.id.conversation_item_tv_unread);
    messageView = (TextView) itemView.findViewById(R.id.conversation_item_tv_message);
    avatarLayout = (RelativeLayout) itemView.findViewById(R.id.conversation_item_layout_avatar);
    contentLayout = (LinearLayout) itemView.findViewById(R.id.conversation_item_layout_content);
  }

  @Override
  public void bindData(Object o) {
    final Room room = (Room) o;
    AVIMConversation conversation = room.getConversation();
    // A room without a conversation leaves every view and the click listener as previously bound.
    if (conversation != null) {
      // Single chats load their avatar through the helper. Groups get a generated bitmap set here.
      if (ConversationHelper.getConversationType(conversation) == ConversationType.Single) {
        ConversationHelper.loadSingleAvatar(conversation);
      } else {
        avatarView.setImageBitmap(ConversationManager.createGroupAvatar(conversation));
      }
      nameView.setText(ConversationHelper.getConversationName(conversation));
      int followCount = room.getUnreadCount();
      // The count is always written, but the badge shows only when it is above zero.
      unreadView.setText("" + followCount);
      unreadView.setVisibility(followCount > 0 ? View.VISIBLE : View.GONE);
      // The result arrives asynchronously and is written into this holder's views whenever it
      // completes.
      conversation.getLastMessage(new AVIMSingleMessageQueryCallback() {
        @Override
        public void done(AVIMMessage message, AVIMException e) {
          // A null message, whether there is none or the query failed, blanks the time and the
          // summary.
          if (message != null) {
            Date date = new Date(message.getTimestamp());
            // Uses the default locale and time zone, e.g. "03-07 14:05".
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            timeView.setText(format.format(date));
            messageView.setText(Utils.getMessageSummary(getContext(), message));
          } else {
            timeView.setText("");
            messageView.setText("");
          }
        }
      });

      this.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Only the room id is posted; listeners resolve the room themselves.
          EventBus.getDefault().post(new ConversationItemClickEvent(room.getId()));
        }
      });

    }
  }
}
