/*
 * Holds string constants used as attribute key names, such as host, guest, salon id, group id,
 * timing and user display fields, so callers share one spelling for each.
 */
package com.midevo.bookshelf.leancloud.second;

public class AttrKey {
    public static final String HOST = "host";
    public static final String GUEST = "guest";
    public static final String SALON_ID = "salon_id";
    public static final String KIND = "kind";
    public static final String GROUP_ID = "group_id";
    public static final String COVER = "cover";
    public static final String DESC = "desc";
    public static final String ENABLE = "enable";
    /**
     * The two time keys have camelCase values while the others are lowercase with underscores, so
     * a value can't be derived from its constant's name.
     */
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String SALON_ANNOUNCE = "salon_announce";
    public static final String TYPE = "type";
    public static final String USERNAME = "username";
    public static final String AVATAR = "avatar";
    public static final String NOTIFICATION = "notification";
}
