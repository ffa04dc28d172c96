/*
 * Hosts the chat screen as an activity. It inflates a layout, creates an EaseChatFragment and
 * wires a listener. The listener stamps outgoing messages with the current user's name and avatar
 * and opens a profile page when another user's avatar is tapped. The fragment is then added to the
 * container with the activity's intent extras as its arguments. On destroy, it finishes the
 * navigation activity and sends a timed analytics event.
 */
package com.midevo.bookshelf.fragment.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BaseActivity;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * 描述：私信
 * 包名：com.midevo.bookshelf.fragment.Chat
 */

public class ChatFragment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the transaction below, because it supplies the
        // R.id.container view that the fragment is added to.
        setContentView(R.layout.fragment_chat);
        EaseChatFragment chatFragment = new EaseChatFragment();
        chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentListener() {
            @Override
            public void onSetMessageAttributes(final EMMessage message) {
                // Both values are read from the shared user profile each time the library calls
                // this hook, so a changed profile shows up in later messages.
                message.setAttribute("username", MyApplication.getUserProfile().getUsername());
                message.setAttribute("avatar", MyApplication.getUserProfile().getAvatar());
            }

            @Override
            public void onEnterToChatDetails() {
            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                //消息框点击事件，不做处理，返回false
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {
                //消息框长按
            }

            @Override
            public void onAvatarClick(String username) {
                // Tapping the current user's own avatar does nothing; only other users' avatars
                // lead anywhere.
                if (!username.equals(MyApplication.getUserProfile().getUserid())) {
                    EaseUser user = EaseUserUtils.getUserInfo(username);
                    // When no user info is found for the tapped name, the tap is ignored.
                    if (null != user) {
                        Intent intent = new Intent(ChatFragment.this, PersonalInfoActivity.class);
                        // The tapped user's id, nickname and avatar go to the profile page as
                        // extras.
                        intent.putExtra("user_id", user.getUsername());
                        intent.putExtra("user_name", user.getNick());
                        intent.putExtra("avatar", user.getAvatar());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                //设置自定义chatrow提供者
                return null;
            }
        });
        //传入参数
        chatFragment.setArguments(getIntent().getExtras());
        // Arguments are set before the fragment is added, so it can read the intent extras once it
        // is attached.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Whenever this screen is destroyed, the activity returned by NavActivity.getInstance() is
        // finished as well.
        NavActivity.getInstance().finish();
        // The page is tracked with duration, which BaseActivity.onDestroy has just set.
        SegmentUtils.trackSegmentEvent("P035消息－私信页",SegmentUtils.withDuration(duration));
    }
}
