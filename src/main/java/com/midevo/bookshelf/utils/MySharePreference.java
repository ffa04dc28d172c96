/*
 * Static helpers over one private SharedPreferences file named poems, read and written through a
 * Context. The static preferences and editor fields are reassigned on every call, so they only
 * hold what the latest call opened.
 */
package com.midevo.bookshelf.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharePreference {
	static SharedPreferences preferences;
	static SharedPreferences.Editor editor;

	public static void putString(Context context,String key,String value) {
        preferences = context.getSharedPreferences("poems",Context.MODE_PRIVATE);
		editor = preferences.edit();
		// apply queues the write, and the commit that follows writes the same editor's changes
		// synchronously.
		editor.putString(key, value).apply();
        editor.commit();
	}

    public static int getInt(Context context, String key) {
        preferences = context.getSharedPreferences("poems", Context.MODE_PRIVATE);
        // A missing key reads as -1, while getString gives an empty string instead.
        return preferences.getInt(key, -1);
    }

    public static void putInt(Context context, String key, int value) {
        preferences = context.getSharedPreferences("poems", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt(key, value).apply();
        editor.commit();
    }

	public static String getString(Context context,String key) {
        preferences = context.getSharedPreferences("poems", Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}
    /**
     * Unlike the others this is an instance method; it reads the user_profile key with an empty
     * default.
     */
    public String getUserProfile(Context context){
        return context.getSharedPreferences("poems", Context.MODE_PRIVATE).getString("user_profile","");
    }

	public static void remove(Context context,String key) {
        preferences = context.getSharedPreferences("poems", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}
	
	public static boolean contains(Context context,String key){
        preferences = context.getSharedPreferences("poems", Context.MODE_PRIVATE);
		return preferences.contains(key);
	}

}
