package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.Roles;
import com.midevo.bookshelf.leancloud.second.ChatFragment;
import com.midevo.bookshelf.leancloud.second.controller.EmotionHelper;
import com.midevo.bookshelf.utils.UrlNavigator;

public class ChatItemTextHolder extends ChatItemHolder {

  protected TextView contentView;

  public ChatItemTextHolder(Context context, ViewGroup root, boolean isLeft, int type) {
    super(context, root, isLeft, type);
  }

  @Override
  public void initViews() {
    super.initViews();
    contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_left_text_layout, null));
    contentView = (TextView) itemView.findViewById(R.id.chat_left_text_tv_content);
  }

  @Override
  public void bindData(Object o) {
    // Returning before super.bindData means a null item leaves the row's earlier content in place.
    if(o == null) return;
    super.bindData(o);
    AVIMMessage imMessage = (AVIMMessage) o;
    if (imMessage instanceof AVIMTextMessage) {
      // Only AVIMTextMessage instances are rendered; for other message types the text and
      // listeners from the previous bind stay.
      contentView.setText(EmotionHelper.replaceEmotions(getContext(), ((AVIMTextMessage) imMessage).getText()));
      contentView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context
              .CLIPBOARD_SERVICE);
          cmb.getText();
          // The copied text is the rendered text from contentView, so replaced emotions are copied
          // as they appear.
          cmb.setText(contentView.getText());
          Toast.makeText(getContext(), "已复制内容到粘贴板", Toast.LENGTH_SHORT).show();
          return true;
        }
      });

      contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String message = contentView.getText().toString();
          if (message.startsWith("rio://")) {
            new UrlNavigator().navigate(Uri.parse(message), getContext());
          }
        }
      });

      // The role stays ROLE_3 unless the view type is 3 or 1.
      int roles = Roles.ROLE_3;
      if (viewType == 3 || viewType == 1) {
        roles = ChatFragment.getInstance().checkRoles(imMessage.getFrom());
      }
      // ROLE_2 senders are faded blue, others opaque grey 0xFF666666; viewType 1 uses the main
      // font color.
      if(viewType == 3){
        if(roles == Roles.ROLE_2){
          contentView.setTextColor(getContext().getResources().getColor(R.color.faded_blue));
        } else {
          contentView.setTextColor(Color.argb(255, 102,102,102));
        }
      }

      if(viewType == 1){
        contentView.setTextColor(getContext().getResources().getColor(R.color.main_font_color));
      }
    }
  }
}
