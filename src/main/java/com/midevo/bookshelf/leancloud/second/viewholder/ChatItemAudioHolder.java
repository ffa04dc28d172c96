/*
 * Renders an audio message bubble with a PlayButton, a duration label and an unread dot. initViews
 * adds a body layout chosen by viewType after the base views are found. bindData colors salon
 * bubbles by sender role, then points the play button at the message's local file or, when there
 * is none, at a per-message cache path that it downloads into. Starting playback marks the message
 * read in ChatManager's read store, and AudioHelper's shared playing state is checked so that a
 * row rebound during playback shows as playing.
 */
package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.Roles;
import com.midevo.bookshelf.leancloud.second.ChatFragment;
import com.midevo.bookshelf.leancloud.second.controller.AudioHelper;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.utils.LocalCacheUtils;
import com.midevo.bookshelf.leancloud.second.utils.PathUtils;
import com.midevo.bookshelf.leancloud.second.view.PlayButton;

public class ChatItemAudioHolder extends ChatItemHolder {

    protected PlayButton playButton;
    protected TextView durationView;

    public ChatItemAudioHolder(Context context, ViewGroup root, boolean isLeft, int viewType) {
        super(context, root, isLeft, viewType);
    }

    @Override
    public void initViews() {
        super.initViews();
        // viewType 3 adds the salon body and keeps the base layout's duration label, while
        // viewType 1 adds its own body, hides that label and shows its own. Any other type adds no
        // body and leaves durationView null, which bindData checks before using it.
        if (viewType == 3) {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_audio_layout_salon, null));
            audioDurationView.setVisibility(View.VISIBLE);
        } else if (viewType == 1) {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_left_audio_layout, null));
            durationView = (TextView) itemView.findViewById(R.id.chat_item_audio_duration_view2);
            audioDurationView.setVisibility(View.GONE);
            durationView.setVisibility(View.VISIBLE);
        }
        // The play button is looked up after the body is added, because its id lives in the
        // inflated audio layout.
        playButton = (PlayButton) itemView.findViewById(R.id.chat_item_audio_play_btn);
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (o instanceof AVIMAudioMessage) {
            final AVIMAudioMessage audioMessage = (AVIMAudioMessage) o;
            // Only salon rows are recolored: a ROLE_2 sender gets a pale blue bubble, and every
            // other role gets white grey.
            if (viewType == 3) {
                int level;
                if (viewType == 3
                        || viewType == 1) {
                    level = ChatFragment.getInstance().checkRoles(message.getFrom());
                } else {
                    level = Roles.ROLE_3;
                }
                if (level == Roles.ROLE_2) {
                    contentContainer.setBackgroundColor(getContext().getResources().getColor(R.color.pale_blue));
                } else {
                    contentContainer.setBackgroundColor(getContext().getResources().getColor(R.color.white_grey));
                }
            }
            // The unread dot is set before the file URL check, so it is also set for a message
            // with no file.
            updateReadState(audioMessage);
            if (audioMessage.getFileUrl() != null) {
                // A tap anywhere in the bubble is forwarded to the play button.
                contentContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playButton.performClick();
                    }
                });
                // The duration is printed with no decimals and rounded half up, so 3.6 shows as 4
                // followed by a space and a double quote; both labels get the same text.
                String durationString = String.format("%.0f \"", audioMessage.getDuration());
                audioDurationView.setText(durationString);
                if (durationView != null) {
                    durationView.setText(durationString);
                }
                // A message that already carries a local file path plays from it directly, with no
                // download.
                String path = audioMessage.getLocalFilePath();
                if (!TextUtils.isEmpty(path)) {
                    playButton.setPath(path);
                    // Starting playback marks the message read in the read store and hides the dot
                    // at once.
                    playButton.setOnAudioPlayListener(new PlayButton.OnAudioPlayListener() {
                        @Override
                        public void onAudioPlay() {
                            ChatManager.getInstance().getReadStore().markRead(audioMessage.getMessageId());
                            updateReadState(audioMessage);
                        }
                    });
                    // If AudioHelper is already playing this exact file, the rebound row shows the
                    // playing state and sets the helper's completion callback so that its button
                    // returns to stopped when playback ends.
                    if (AudioHelper.getInstance().isPlaying()
                            && AudioHelper.getInstance().getCurrentPath().equals(path)) {
                        playButton.showPlaying();
                        AudioHelper.getInstance().setCompletionCallback(new Runnable() {
                            @Override
                            public void run() {
                                playButton.showStopped();
                            }
                        });
                    } else {
                        playButton.showStopped();
                    }
                } else {
                    // Without a local path, the audio goes to a per-message path from PathUtils
                    // and is downloaded from the file URL; a null path leaves the play button
                    // unset for this bind.
                    final String newPath = PathUtils
                        .getAudioPath(getContext(), audioMessage.getMessageId());
                    if (newPath != null) {
                        playButton.setPath(newPath);
                        playButton.setOnAudioPlayListener(new PlayButton.OnAudioPlayListener() {
                            @Override
                            public void onAudioPlay() {
                                ChatManager.getInstance().getReadStore()
                                    .markRead(audioMessage.getMessageId());
                                updateReadState(audioMessage);
                            }
                        });
                        LocalCacheUtils.downloadTo(audioMessage.getFileUrl(), newPath);
                        if (AudioHelper.getInstance().isPlaying() && AudioHelper.getInstance()
                            .getCurrentPath().equals(newPath)) {
                            playButton.showPlaying();
                            AudioHelper.getInstance().setCompletionCallback(new Runnable() {
                                @Override
                                public void run() {
                                    playButton.showStopped();
                                }
                            });
                        } else {
                            playButton.showStopped();
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the unread dot for messages sent by the current user and for messages already in the
     * read store, and shows it for every other message.
     */
    public void updateReadState(AVIMAudioMessage message) {
        if (message.getFrom().equals(ChatManager.getInstance().getCurrentUserId()) ||
            ChatManager.getInstance().getReadStore().isRead(message.getMessageId())) {
            audioReadView.setVisibility(View.GONE);
        } else {
            audioReadView.setVisibility(View.VISIBLE);
        }
    }
}
