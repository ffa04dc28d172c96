// Stand-in for com.avos.avoscloud.AVException of the LeanCloud SDK (served by no registry): the
// error a storage call hands its callback, with a code and a message.
package com.avos.avoscloud;

public class AVException extends Exception {

    public static final int OTHER_CAUSE = -1;
    public static final int CONNECTION_FAILED = 100;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int INVALID_QUERY = 102;
    public static final int INVALID_JSON = 107;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
