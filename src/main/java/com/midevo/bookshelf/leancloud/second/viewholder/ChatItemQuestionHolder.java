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
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.Roles;
import com.midevo.bookshelf.leancloud.second.ChatFragment;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMQuestionMessage;
import com.midevo.bookshelf.leancloud.second.controller.EmotionHelper;
import com.midevo.bookshelf.utils.UrlNavigator;

public class ChatItemQuestionHolder extends ChatItemHolder {

  protected TextView contentView;
  TextView typeDescView;

  public ChatItemQuestionHolder(Context context, ViewGroup root, boolean isLeft, int type) {
    super(context, root, isLeft, type);
  }

  @Override
  public void initViews() {
    super.initViews();
    contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_left_text_layout, null));
    contentView = (TextView) itemView.findViewById(R.id.chat_left_text_tv_content);
    // typeDescTextView is optional in the shared text layout, so it is null-checked before the
    // label is set and shown.
    View typeDesc = itemView.findViewById(R.id.typeDescTextView);
    if (typeDesc != null) {
      typeDescView = (TextView)typeDesc;
      typeDescView.setText("提问");
      typeDescView.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void bindData(Object o) {
    // A null item returns before super.bindData, so the row keeps whatever it showed before.
    if(o == null) return;
    super.bindData(o);
    AVIMMessage imMessage = (AVIMMessage) o;
    if (imMessage instanceof AVIMQuestionMessage) {
      contentView.setText(EmotionHelper.replaceEmotions(getContext(), ((AVIMQuestionMessage) imMessage).getText()));
      // Listeners are reassigned on every bind, replacing the ones from the previous message, so
      // they always read the current contentView text.
      contentView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context
              .CLIPBOARD_SERVICE);
          cmb.getText();
          // Copies the displayed text after emotion replacement, not the raw message text.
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

      // ROLE_3 is the default, and the ChatFragment lookup by sender id happens only for view
      // types 3 and 1.
      int roles = Roles.ROLE_3;
      if (viewType == 3 || viewType == 1) {
        roles = ChatFragment.getInstance().checkRoles(imMessage.getFrom());
      }

      // For viewType 3, ROLE_2 senders get faded blue and everyone else gets opaque grey
      // 0xFF666666 (102,102,102).
      if(viewType == 3) {
        if (roles == Roles.ROLE_2) {
          contentView.setTextColor(getContext().getResources().getColor(R.color.faded_blue));
        } else {
          contentView.setTextColor(Color.argb(255, 102, 102, 102));
        }
      }

      // Other view types do not set a color here.
      if(viewType == 1) {
        contentView.setTextColor(getContext().getResources().getColor(R.color.main_font_color));
      }


    }
  }
}
