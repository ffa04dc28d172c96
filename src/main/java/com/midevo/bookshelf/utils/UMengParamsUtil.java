/*
 * Two public, reassignable static strings: the keys for the share title and the share content.
 */
package com.midevo.bookshelf.utils;

public class UMengParamsUtil {
    public static String shareTitle = "SHARE_TITLE_SHELF";
    public static String shareContent = "SHARE_CONTENT_SHELF";
}
