/*
 * Builds, once at class load, a lookup from bracketed names to emoji and the emoji panel's pages,
 * both from one table and both in the table's order. replaceEmotions scans text bracket by bracket
 * and swaps in the emoji for each name the lookup knows. Everything else, unknown names included,
 * is left as typed. parseEmotions is the same call returning a CharSequence, and neither method
 * uses its Context.
 */
package com.midevo.bookshelf.leancloud.second.controller;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat's emotions are Unicode emoji. The emoji panel inserts them as they are; a bracketed name
 * typed in a message, such as "[微笑]", is shown as its emoji.
 */
public class EmotionHelper {

    /**
     * With the table's 45 entries this gives pages of 20, 20 and 5.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Each pair is the name as typed in a message, then the emoji it stands for; the first element
     * is the map key, the second goes to the panel.
     */
    private static final String[][] EMOTIONS = {
            {"[微笑]", "\uD83D\uDE0A"}, {"[大笑]", "\uD83D\uDE04"}, {"[笑哭]", "\uD83D\uDE02"},
            {"[眨眼]", "\uD83D\uDE09"}, {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"},
            {"[调皮]", "\uD83D\uDE1C"}, {"[酷]", "\uD83D\uDE0E"}, {"[思考]", "\uD83E\uDD14"},
            {"[无语]", "\uD83D\uDE11"}, {"[尴尬]", "\uD83D\uDE05"}, {"[害羞]", "\u263A\uFE0F"},
            {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"}, {"[生气]", "\uD83D\uDE20"},
            {"[发怒]", "\uD83D\uDE21"}, {"[惊讶]", "\uD83D\uDE2E"}, {"[惊恐]", "\uD83D\uDE31"},
            {"[困]", "\uD83D\uDE2A"}, {"[睡]", "\uD83D\uDE34"}, {"[晕]", "\uD83D\uDE35"},
            {"[难过]", "\uD83D\uDE1E"}, {"[委屈]", "\uD83D\uDE14"}, {"[得意]", "\uD83D\uDE0F"},
            {"[鼓掌]", "\uD83D\uDC4F"}, {"[赞]", "\uD83D\uDC4D"}, {"[OK]", "\uD83D\uDC4C"},
            {"[握手]", "\uD83E\uDD1D"}, {"[抱拳]", "\uD83D\uDE4F"}, {"[强壮]", "\uD83D\uDCAA"},
            {"[爱心]", "\u2764\uFE0F"}, {"[心碎]", "\uD83D\uDC94"}, {"[玫瑰]", "\uD83C\uDF39"},
            {"[礼物]", "\uD83C\uDF81"}, {"[蛋糕]", "\uD83C\uDF82"}, {"[咖啡]", "\u2615"},
            {"[书]", "\uD83D\uDCD6"}, {"[书堆]", "\uD83D\uDCDA"}, {"[笔]", "\u270F\uFE0F"},
            {"[灯泡]", "\uD83D\uDCA1"}, {"[星星]", "\u2B50"}, {"[太阳]", "\u2600\uFE0F"},
            {"[月亮]", "\uD83C\uDF19"}, {"[火]", "\uD83D\uDD25"}, {"[庆祝]", "\uD83C\uDF89"},
    };

    /**
     * LinkedHashMap keeps the table's insertion order; lookups only use the key.
     */
    private static final Map<String, String> emotionMap = new LinkedHashMap<>();

    /**
     * The emoji of the panel, PAGE_SIZE a page.
     */
    public static final List<List<String>> emotionPages;

    static {
        List<String> all = new ArrayList<>();
        for (String[] emotion : EMOTIONS) {
            emotionMap.put(emotion[0], emotion[1]);
            all.add(emotion[1]);
        }
        List<List<String>> pages = new ArrayList<>();
        // Each page is a read-only copy of its slice, so no page is a view onto the shared list.
        for (int start = 0; start < all.size(); start += PAGE_SIZE) {
            pages.add(Collections.unmodifiableList(
                    new ArrayList<>(all.subList(start, Math.min(start + PAGE_SIZE, all.size())))));
        }
        emotionPages = Collections.unmodifiableList(pages);
    }

    /**
     * The text with every known bracketed name replaced by its emoji; null stays null.
     */
    public static String replaceEmotions(Context context, String text) {
        // Text without any opening bracket is returned as the same instance, skipping the scan.
        if (text == null || text.indexOf('[') < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int index = 0;
        while (index < text.length()) {
            int open = text.indexOf('[', index);
            // The closing bracket is searched only after the opening one, so a stray ']' before
            // any '[' is copied through.
            int close = open < 0 ? -1 : text.indexOf(']', open);
            if (open < 0 || close < 0) {
                // No complete bracket pair remains, so the rest is copied unchanged and the scan
                // ends.
                sb.append(text, index, text.length());
                break;
            }
            // The candidate is the whole span from '[' to the first following ']', brackets
            // included, matching the map's keys.
            String emoji = emotionMap.get(text.substring(open, close + 1));
            if (emoji != null) {
                sb.append(text, index, open).append(emoji);
                index = close + 1;
            } else {
                // An unknown name advances only past its '[', not past the ']', so a name nested
                // inside it is still found. In "[a[OK]" the span "[a[OK]" misses and "[" is
                // copied; the next span "[OK]" matches, giving "[a" followed by its emoji.
                sb.append(text, index, open + 1);
                index = open + 1;
            }
        }
        return sb.toString();
    }

    public static CharSequence parseEmotions(Context context, String text) {
        return replaceEmotions(context, text);
    }
}
