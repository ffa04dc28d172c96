package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.controller.AudioHelper;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.utils.LocalCacheUtils;
import com.midevo.bookshelf.leancloud.second.utils.PathUtils;
import com.midevo.bookshelf.leancloud.second.view.PlayButton;

/**
 * Single-chat bubble for voice messages: play button, duration and unread dot.
 */
public class SingleChatItemAudioHolder extends SingleChatItemHolder {

  protected PlayButton playButton;
  protected TextView durationView;

  public SingleChatItemAudioHolder(Context context, ViewGroup root, boolean isLeft, int type) {
    super(context, root, isLeft, type);
  }

  @Override
  public void initViews() {
    super.initViews();
    if (isLeft) {
      contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_left_audio_layout, null));
    } else {
      contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_right_audio_layout, null));
    }
    durationView = (TextView) itemView.findViewById(R.id.chat_item_audio_duration_view2);
    playButton = (PlayButton) itemView.findViewById(R.id.chat_item_audio_play_btn);
  }

  @Override
  public void bindData(Object data) {
    super.bindData(data);
    if (data instanceof AVIMAudioMessage) {
      final AVIMAudioMessage audioMessage = (AVIMAudioMessage) data;
      // The read dot is updated before anything else, even when the file URL is missing.
      updateReadState(audioMessage);
      if (audioMessage.getFileUrl() != null) {
        // Tapping anywhere on the bubble acts as a tap on the play button.
        contentLayoutView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            playButton.performClick();
          }
        });
        // Rounded to whole seconds, e.g. 3.6 becomes `4 "`.
        durationView.setText(String.format("%.0f \"", audioMessage.getDuration()));
        String path = audioMessage.getLocalFilePath();
        // A local file is played directly. Otherwise playback uses the cache path for this message
        // id.
        if (!TextUtils.isEmpty(path)) {
          playButton.setPath(path);
          playButton.setOnAudioPlayListener(new PlayButton.OnAudioPlayListener() {
            @Override
            public void onAudioPlay() {
              // The first play marks the message as played and hides the read dot at once.
              ChatManager.getInstance().getPlayRecords().markPlayed(audioMessage.getMessageId());
              updateReadState(audioMessage);
            }
          });
          // Restarts the animation if this exact file is still playing, e.g. after scrolling back
          // to it.
          if (AudioHelper.getInstance().isPlaying()
              && AudioHelper.getInstance().getPlayingPath().equals(path)){
            playButton.startAnimation();
            AudioHelper.getInstance().setCompletionAction(new Runnable() {
              @Override
              public void run() {
                playButton.stopAnimation();
              }
            });
          }
          else{
            // Stopped explicitly so a recycled button does not keep animating from the previous
            // message.
            playButton.stopAnimation();
          }
        } else {
          path = PathUtils.getMessagePath(getContext(), audioMessage.getMessageId());
          if (path != null) {
            playButton.setPath(path);
            playButton.setOnAudioPlayListener(new PlayButton.OnAudioPlayListener() {
              @Override
              public void onAudioPlay() {
                ChatManager.getInstance().getPlayRecords().markPlayed(audioMessage.getMessageId());
                updateReadState(audioMessage);
              }
            });
            // The file URL and cache path are handed to the cache helper before playback state is
            // checked.
            LocalCacheUtils.cacheFile(audioMessage.getFileUrl(), path);
            if (AudioHelper.getInstance().isPlaying()
                && AudioHelper.getInstance().getPlayingPath().equals(path)){
              playButton.startAnimation();
              AudioHelper.getInstance().setCompletionAction(new Runnable() {
                @Override
                public void run() {
                  playButton.stopAnimation();
                }
              });
            }
            else{
              playButton.stopAnimation();
            }
          }
        }
      }
    }
  }

  /**
   * Shows the unread dot only for messages from other users that have not been marked played. Own
   * messages never show it.
   */
  public void updateReadState(AVIMAudioMessage audioMessage) {
    if (!audioMessage.getFrom().equals(ChatManager.getInstance().getCurrentUserId())) {
      if (!ChatManager.getInstance().getPlayRecords().isPlayed(audioMessage.getMessageId())) {
        audioReadView.setVisibility(View.VISIBLE);
      } else {
        audioReadView.setVisibility(View.GONE);
      }
    } else {
      audioReadView.setVisibility(View.GONE);
    }
  }
}
