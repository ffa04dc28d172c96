/*
 * Shows an image message. initViews swaps the base bubble for a fixed background, adds the image
 * view at 200 by 128 dp, and sets a tap that opens the image browser with the message's local
 * cache path and remote URL. bind clears the old picture, then loads from the message's own local
 * file when it has one. Otherwise it loads through PhotoUtils with the cache path derived from the
 * message id and the file URL.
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
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SingleChatItemImageHolder extends SingleChatItemHolder {

    protected ImageView imageView;

    public SingleChatItemImageHolder(Context context, ViewGroup root, boolean isLeft, int type) {
        super(context, root, isLeft, type);
    }

    @Override
    public void initViews() {
        super.initViews();
        if (isLeft) {
            contentLayout.setBackgroundResource(R.drawable.beautiful_logo);
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_image_layout_left_single, null));
        } else {
            contentLayout.setBackgroundResource(R.drawable.beautiful_logo);
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_image_layout_right_single, null));

        }
        imageView = (ImageView) itemView.findViewById(R.id.chat_item_image_view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("X011美读广播－点击图片", null);
                Intent intent = new Intent(getContext(), ImageBrowserActivity.class);
                // The path is derived from the message id in the same way as the path bind passes
                // to PhotoUtils, so the browser gets the same location that bind loads from.
                intent.putExtra(Constants.EXTRA_IMAGE_PATH, PathUtils.getFilePath(getContext(), message.getMessageId()));
                intent.putExtra(Constants.EXTRA_IMAGE_URL, ((AVIMImageMessage) message).getFileUrl());
                getContext().startActivity(intent);
            }
        });

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Sizes are converted from dp so the box keeps the same physical size across screen
        // densities; 200 by 128 dp is a 25:16 frame.
        params.width = SimpleUtils.dpToPx(getContext(), 200.0F);
        params.height = SimpleUtils.dpToPx(getContext(), 128.0F);
        imageView.setLayoutParams(params);
    }

    @Override
    public void bind(Object data) {
        super.bind(data);
        // Resource 0 clears the picture left by a previous message, so a recycled row stays blank
        // until the new load finishes.
        imageView.setImageResource(0);
        AVIMMessage message = (AVIMMessage) data;
        if (message instanceof AVIMImageMessage) {
            // 直接从参数中得到消息实例
            AVIMImageMessage imageMsg = (AVIMImageMessage) message;
            // 从本地缓存读取消息对应路径
            String localFilePath = imageMsg.getLocalFilePath();
            if (!TextUtils.isEmpty(localFilePath)) {
                // 如果消息附带了本地路径，那么直接加载之
                ImageLoader.getInstance().displayImage("file://" + localFilePath, imageView);
            } else {
                // 否则按本地路径和文件地址加载
                PhotoUtils.loadImage(imageView,
                        PathUtils.getFilePath(getContext(), imageMsg.getMessageId()), imageMsg.getFileUrl());
            }
        }
    }

}
