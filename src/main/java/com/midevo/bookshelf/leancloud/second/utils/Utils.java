/*
 * Formatting helpers for the conversation list. One shortens a timestamp according to how recent
 * it is; the other turns a message into a one-line preview chosen by its message class.
 */
package com.midevo.bookshelf.leancloud.second.utils;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMArticleMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMBookMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMFloorMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMQuestionMessage;
import com.midevo.bookshelf.leancloud.second.controller.EmotionHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Epoch milliseconds as "HH:mm" for today, "MM-dd HH:mm" for another day of this year and
     * "yyyy-MM-dd HH:mm" before that.
     */
    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        // The year is compared before the day of year because day numbers repeat every year: day
        // 40 of last year and day 40 of this year share a number, and only the year check sends
        // them to the full pattern.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        // SimpleDateFormat is not thread-safe, so a fresh formatter is built on each call instead
        // of being shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * One line for the conversation list: the text of a text or question message, a bracketed word
     * for the other kinds.
     */
    public static String getMessageSummary(Context context, AVIMMessage message) {
        // Text and question bodies go through EmotionHelper.replaceEmotions before display. Image,
        // audio, location, article, floor and book messages get a fixed bracketed label instead of
        // content. The first matching instanceof wins.
        if (message instanceof AVIMTextMessage) {
            return EmotionHelper.replaceEmotions(context, ((AVIMTextMessage) message).getText());
        } else if (message instanceof AVIMQuestionMessage) {
            return EmotionHelper.replaceEmotions(context, ((AVIMQuestionMessage) message).getText());
        } else if (message instanceof AVIMImageMessage) {
            return "[图片]";
        } else if (message instanceof AVIMAudioMessage) {
            return "[语音]";
        } else if (message instanceof AVIMLocationMessage) {
            return "[位置]";
        } else if (message instanceof AVIMArticleMessage) {
            return "[文章]";
        } else if (message instanceof AVIMFloorMessage) {
            return "[书单]";
        } else if (message instanceof AVIMBookMessage) {
            return "[书籍]";
        }
        // Any other message class gives an empty summary, and so does a null message, since
        // instanceof is false for null.
        return "";
    }
}
