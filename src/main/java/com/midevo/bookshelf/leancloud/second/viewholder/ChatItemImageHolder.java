/*
 * Shows an image chat message inside the bubble that the base holder supplies. initViews inflates
 * one of two image layouts depending on viewType and sizes the image view for that layout.
 * bindData clears the previous picture, then loads the message image from its local file path if
 * it has one, or otherwise from the message cache path with the file URL as the source. Tapping
 * the image opens ImageBrowserActivity with both the cache path and the remote URL.
 */
package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.Constants;
import com.midevo.bookshelf.leancloud.second.ImageBrowserActivity;
import com.midevo.bookshelf.leancloud.second.utils.PathUtils;
import com.midevo.bookshelf.leancloud.second.utils.PhotoUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatItemImageHolder extends ChatItemHolder {

  protected ImageView imageView;

  public ChatItemImageHolder(Context context, ViewGroup root, boolean isLeft, int type) {
    super(context, root, isLeft, type);
  }

  @Override
  public void initViews() {
    super.initViews();
    // Both branches set the same background and differ only in the inflated layout, which must
    // contain chat_item_image_view, because the lookup below runs after this inflation.
    if(viewType == 1){
      contentLayout.setBackgroundResource(R.drawable.beautiful_logo);
      contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_image_layout_comment, null));
    }
    else {
      contentLayout.setBackgroundResource(R.drawable.beautiful_logo);
      contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_image_layout, null));
    }


    imageView = (ImageView) itemView.findViewById(R.id.chat_item_image_view);

    if(viewType == 1) {
      // The cast requires the image view's parent in the inflated layout to be a LinearLayout;
      // with another parent type this throws ClassCastException. viewType 1 gets a fixed 200 x 128
      // dp box.
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
      lp.width = SimpleUtils.dpToPx(getContext(), 200);
      lp.height = SimpleUtils.dpToPx(getContext(),128);
      imageView.setLayoutParams(lp);
    } else {
      // Other view types fix only the height at 140 dp and keep the width the layout declares.
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
      lp.height = SimpleUtils.dpToPx(getContext(),140);
      imageView.setLayoutParams(lp);
    }

    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the holder's current message when tapped, so it relies on that message being an
        // AVIMImageMessage, otherwise the cast below throws.
        Intent intent = new Intent(getContext(), ImageBrowserActivity.class);
        intent.putExtra(Constants.EXTRA_IMAGE_PATH, PathUtils
            .getMessagePath(getContext(), message.getMessageId()));
        intent.putExtra(Constants.EXTRA_IMAGE_URL, ((AVIMImageMessage) message).getFileUrl());
        getContext().startActivity(intent);
      }
    });

  }

  @Override
  public void bindData(Object o) {
    super.bindData(o);
    // Resource 0 clears the bitmap left by the previous message this recycled row showed, so it is
    // not visible while the new image loads.
    imageView.setImageResource(0);
    AVIMMessage imMessage = (AVIMMessage) o;
    if (imMessage instanceof AVIMImageMessage) {
      AVIMImageMessage imageMessage = (AVIMImageMessage) imMessage;
      String path = imageMessage.getLocalFilePath();
      if (!TextUtils.isEmpty(path)) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
      } else {
        PhotoUtils.loadImage(imageView, PathUtils.getMessagePath(getContext(), imageMessage
            .getMessageId()), imageMessage.getFileUrl());
      }
    }
  }
}
