package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.controller.EmotionHelper;
import com.midevo.bookshelf.utils.UrlNavigator;

public class SingleChatItemTextHolder extends SingleChatItemHolder {

    protected TextView textView;

    public SingleChatItemTextHolder(Context context, ViewGroup root, boolean isLeft, int type) {
        super(context, root, isLeft, type);
    }

    @Override
    public void initViews() {
        super.initViews();
        contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_right_text_layout, null));
        textView = (TextView) itemView.findViewById(R.id.chat_right_text_tv_content);
    }

    @Override
    public void bind(Object data) {
        // A null message returns before the base binding, so the whole row keeps its previous
        // content.
        if (data == null) {
            return;
        }
        super.bind(data);
        AVIMMessage message = (AVIMMessage) data;
        if(message instanceof AVIMTextMessage) {
            textView.setText(EmotionHelper.parseEmotions(getContext(), ((AVIMTextMessage) message).getText()));
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.getText();
                    // Copies the displayed text, which is the parsed emoticon text rather than the
                    // raw message string.
                    clipboardManager.setText(textView.getText());
                    Toast.makeText(getContext(),"已复制内容到粘贴板",Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String urlStr = textView.getText().toString();
                    if(urlStr.startsWith("rio://")){
                        new UrlNavigator().navigate(Uri.parse(urlStr),getContext());
                    }
                }
            });

        }
    }
}
