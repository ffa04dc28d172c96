/*
 * Keeps, per signed-in client, the rooms the chat screens list, in one SQLite table keyed by
 * client id and conversation id. getTable hands out one RoomsTable per client id, and all of them
 * share one static DBHelper, so every instance method depends on getTable having run first. Every
 * writer except clearUnread calls insertRoom before changing a row, so updates and counters always
 * find a row. selectRooms and getRoom turn rows into Room objects and attach the live conversation
 * from the IM client when there is one.
 */
package com.midevo.bookshelf.leancloud.second.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.fragment.NewsFragment;
import com.midevo.bookshelf.leancloud.second.model.Room;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local (SQLite) table of the chat rooms of one client: conversation id, unread count and mute
 * flag. The client id is the user id; a null id (no user signed in) has no rooms.
 */
public class RoomsTable {

    private static final String DB_NAME = "chat_rooms.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "rooms";
    private static final String COL_CLIENT_ID = "client_id";
    private static final String COL_CONVERSATION_ID = "conversation_id";
    private static final String COL_UNREAD_COUNT = "unread_count";
    private static final String COL_MUTE = "mute";

    /**
     * Instances by client id, with a null id stored under the empty string; cleared whenever the
     * helper is replaced.
     */
    private static final Map<String, RoomsTable> tables = new HashMap<>();
    /**
     * Static and shared by all instances; instance methods use it directly, so getTable must have
     * set it first.
     */
    private static DBHelper dbHelper;

    private final String clientId;

    private RoomsTable(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized RoomsTable getTable(Context context, String clientId) {
        Context appContext = context.getApplicationContext();
        // Compared by identity: a different application Context means a new helper and a fresh
        // instance cache.
        if (dbHelper == null || dbHelper.context != appContext) {
            // a new application (process start) opens its own database
            dbHelper = new DBHelper(appContext);
            tables.clear();
        }
        // The same key serves the map and the rows' client_id column, which is NOT NULL, so a null
        // id never reaches a query or an insert.
        String key = clientId == null ? "" : clientId;
        RoomsTable table = tables.get(key);
        if (table == null) {
            table = new RoomsTable(key);
            tables.put(key, table);
        }
        return table;
    }

    public static RoomsTable getInstanceByClientId(Context context, String clientId) {
        return getTable(context, clientId);
    }

    public static RoomsTable getInstanceByUserId(Context context, String userId) {
        return getTable(context, userId);
    }

    public List<Room> selectRooms() {
        List<Room> rooms = new ArrayList<>();
        // No ORDER BY is given, so rooms come back in whatever order SQLite returns them.
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE,
                new String[]{COL_CONVERSATION_ID, COL_UNREAD_COUNT, COL_MUTE},
                COL_CLIENT_ID + " = ?", new String[]{clientId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                rooms.add(createRoom(cursor));
            }
        } finally {
            cursor.close();
        }
        return rooms;
    }

    public List<Room> getRooms() {
        return selectRooms();
    }

    /**
     * The room of a conversation the user opens; a conversation without a row gets one first.
     * Null only for a null id.
     */
    public Room getRoom(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        // Inserting first means a non-empty unknown id still yields a room; for an existing row
        // the conflict-ignore insert leaves its counts and mute alone.
        insertRoom(conversationId);
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE,
                new String[]{COL_CONVERSATION_ID, COL_UNREAD_COUNT, COL_MUTE},
                COL_CLIENT_ID + " = ? AND " + COL_CONVERSATION_ID + " = ?",
                new String[]{clientId, conversationId}, null, null, null);
        try {
            // The (client, conversation) primary key allows at most one row, so only the first is
            // read.
            return cursor.moveToFirst() ? createRoom(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds a row for the conversation unless it has one already.
     */
    public void insertRoom(String conversationId) {
        // An empty id is skipped here as well as null, so no row is ever stored with an empty
        // conversation id.
        if (conversationId == null || conversationId.isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COL_CLIENT_ID, clientId);
        values.put(COL_CONVERSATION_ID, conversationId);
        values.put(COL_UNREAD_COUNT, 0);
        values.put(COL_MUTE, 0);
        // CONFLICT_IGNORE on the composite primary key makes a second insert for the same pair a
        // no-op instead of resetting its unread count or mute flag.
        dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * A conversation just created or joined: a room here, and a place in the app's conversation
     * lists so the news list shows it.
     */
    public void insertConversation(AVIMConversation conversation) {
        if (conversation != null) {
            insertRoom(conversation.getConversationId());
            // The news list is refreshed from the listener, after the app has finished adding the
            // conversation.
            MyApplication.getInstance().insertConversation(conversation, new MyApplication.InsertListener() {
                @Override
                public void onComplete() {
                    NewsFragment.getInstance().notifyDataSetChanged();
                }
            });
        }
    }

    public void increaseUnreadCount(String conversationId) {
        if (conversationId == null) {
            return;
        }
        insertRoom(conversationId);
        // Incremented inside one SQL statement rather than read, add and write back; the insert
        // before it supplies the row, so a first message in an unknown conversation leaves its
        // count at 1.
        dbHelper.getWritableDatabase().execSQL("UPDATE " + TABLE + " SET " + COL_UNREAD_COUNT + " = "
                        + COL_UNREAD_COUNT + " + 1 WHERE " + COL_CLIENT_ID + " = ? AND "
                        + COL_CONVERSATION_ID + " = ?",
                new Object[]{clientId, conversationId});
    }

    public void clearUnread(String conversationId) {
        if (conversationId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COL_UNREAD_COUNT, 0);
        // The "<> 0" condition skips the write for a room already at zero; a conversation without
        // a row stays without one.
        dbHelper.getWritableDatabase().update(TABLE, values,
                COL_CLIENT_ID + " = ? AND " + COL_CONVERSATION_ID + " = ? AND " + COL_UNREAD_COUNT + " <> 0",
                new String[]{clientId, conversationId});
    }

    public void markRead(String conversationId) {
        clearUnread(conversationId);
    }

    /**
     * Sending into a conversation makes it one of the user's rooms.
     */
    public void setSending(String conversationId) {
        insertRoom(conversationId);
    }

    /**
     * isMute is "true" or "false".
     */
    public void updateMute(String isMute, String conversationId) {
        if (conversationId == null) {
            return;
        }
        insertRoom(conversationId);
        ContentValues values = new ContentValues();
        // parseBoolean ignores case and gives false for null or anything other than "true", so any
        // other value stores 0, unmuted.
        values.put(COL_MUTE, Boolean.parseBoolean(isMute) ? 1 : 0);
        dbHelper.getWritableDatabase().update(TABLE, values,
                COL_CLIENT_ID + " = ? AND " + COL_CONVERSATION_ID + " = ?",
                new String[]{clientId, conversationId});
    }

    private Room createRoom(Cursor cursor) {
        Room room = new Room();
        // Column indexes follow the projection order of both queries: conversation id, unread
        // count, mute.
        String conversationId = cursor.getString(0);
        room.setConversationId(conversationId);
        room.setUnreadCount(cursor.getInt(1));
        room.setMute(cursor.getInt(2) != 0);
        // Without an IM client the room carries no conversation object, and callers get null from
        // getConversation.
        AVIMClient client = ChatManager.getInstance().getImClient();
        if (client != null) {
            room.setConversation(client.getConversation(conversationId));
        }
        return room;
    }

    /**
     * Keeps the Context it was made with so getTable can tell whether the helper belongs to the
     * current application.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        final Context context;

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key is what lets insertRoom's conflict-ignore insert run any
            // number of times for the same pair.
            db.execSQL("CREATE TABLE " + TABLE + " (" + COL_CLIENT_ID + " TEXT NOT NULL, "
                    + COL_CONVERSATION_ID + " TEXT NOT NULL, "
                    + COL_UNREAD_COUNT + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_MUTE + " INTEGER NOT NULL DEFAULT 0, "
                    + "PRIMARY KEY (" + COL_CLIENT_ID + ", " + COL_CONVERSATION_ID + "))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
