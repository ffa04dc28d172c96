package com.midevo.bookshelf.leancloud.second.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;

public class ConversationManager {

    private static final int AVATAR_SIZE = 96;
    private static final int[] AVATAR_COLORS = {
            0xFF5C6BC0, 0xFF26A69A, 0xFFEF6C00, 0xFF8D6E63, 0xFFAB47BC, 0xFF42A5F5
    };

    /**
     * Marks the local copy of the conversation read: its unread count goes back to zero.
     */
    public void markAsRead(String conversationId) {
        ChatManager.getInstance().getRoomsTable().clearUnread(conversationId);
    }

    /**
     * A plain avatar for a group: a solid square in a colour chosen by the conversation id, with
     * the first character of the conversation's name in white.
     */
    public static Bitmap createGroupAvatar(AVIMConversation conversation) {
        String id = conversation.getConversationId() == null ? "" : conversation.getConversationId();
        int color = AVATAR_COLORS[(id.hashCode() & 0x7fffffff) % AVATAR_COLORS.length];
        Bitmap bitmap = Bitmap.createBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        String name = conversation.getName();
        if (name != null && !name.isEmpty()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(AVATAR_SIZE / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = AVATAR_SIZE / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(name.substring(0, name.offsetByCodePoints(0, 1)), AVATAR_SIZE / 2f, y, paint);
        }
        return bitmap;
    }
}
