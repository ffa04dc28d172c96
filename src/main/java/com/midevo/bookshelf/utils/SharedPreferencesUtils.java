/*
 * Persists a handful of app settings in the private "config" SharedPreferences file, reached
 * through a lazily created singleton. Each getter and setter opens that file through MyApplication
 * and reads or writes exactly one key. The guide object is stored as JSON through Gson.
 */
package com.midevo.bookshelf.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.model.Guide;
import com.google.gson.Gson;

public class SharedPreferencesUtils {
    public static final String deleteSalonAnnounceObjectIdKey = "deleteSalonAnnounceObjectId";
    public static final String deleteSalonAnnounceObjectIdKeyAlt = "deleteSalonAnnounceObjectIdAlt";
    public static final String lastInterestBannerShowTimeKey = "lastAnnounceBannerInterestAutoShowTime";
    public static final String lastExploreBannerShowTimeKey = "lastAnnounceBannerExploreAutoShowTime";
    /**
     * The version is part of the key name, so changing this constant leaves an earlier saved guide
     * under the old key, and getGuide then returns a fresh Guide.
     */
    public static final String guideVersionKey = "guide_version_0.9.31";
    public static final String saveChatHistoryKey = "savechathistory";
    public static SharedPreferencesUtils instance;

    /**
     * Created on the first call and reused afterwards; the class holds no per-instance state, so
     * every instance behaves the same.
     */
    public static SharedPreferencesUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtils();
        }
        return instance;
    }

    public void setDeleteSalonAnnounceObjectId(String objectId) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(deleteSalonAnnounceObjectIdKey, objectId);
        // commit writes to disk before returning, blocking the calling thread, and its boolean
        // result is ignored; the other setters commit the same way.
        editor.commit();

    }

    public String getDeleteSalonAnnounceObjectId() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        // Returns null when no id has been stored; getDeleteSalonAnnounceObjectIdAlt behaves the
        // same for its own key.
        return preferences.getString(deleteSalonAnnounceObjectIdKey, null);
    }


    public void setDeleteSalonAnnounceObjectIdAlt(String objectId) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(deleteSalonAnnounceObjectIdKeyAlt, objectId);
        editor.commit();

    }

    public String getDeleteSalonAnnounceObjectIdAlt() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        return preferences.getString(deleteSalonAnnounceObjectIdKeyAlt, null);
    }


    public void setLastInterestBannerShowTime(long showTimeInMillis) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(lastInterestBannerShowTimeKey, showTimeInMillis);
        editor.commit();
    }

    public long getLastInterestBannerShowTime() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        // Returns 0 when no time has been stored; the explore banner getter uses the same default.
        return preferences.getLong(lastInterestBannerShowTimeKey, 0);
    }


    public void setLastExploreBannerShowTime(long showTimeInMillis) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(lastExploreBannerShowTimeKey, showTimeInMillis);
        editor.commit();
    }

    public long getLastExploreBannerShowTime() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        return preferences.getLong(lastExploreBannerShowTimeKey, 0);
    }


    public void setSaveChatHistory(boolean isSave) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(saveChatHistoryKey, isSave);
        editor.commit();
    }

    public boolean isSaveChatHistory() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        // Defaults to false, so history counts as not saved until setSaveChatHistory stores true.
        return preferences.getBoolean(saveChatHistoryKey, false);
    }


    public void setGuide(Guide guide) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A new Gson serializes the guide on each call; a null guide is stored as the JSON text
        // null.
        editor.putString(guideVersionKey, new Gson().toJson(guide));
        editor.commit();
    }

    public Guide getGuide() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        String guideString = preferences.getString(guideVersionKey, null);
        // With nothing stored an empty Guide is returned instead of null, while a stored JSON null
        // parses back to null.
        if (guideString != null) {
            return new Gson().fromJson(guideString, Guide.class);
        } else {
            return new Guide();
        }

    }
}
