// Stand-in for UMeng social's com.umeng.socialize.exception.SocializeException (UMeng social SDK,
// not served by any registry).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    private final int errorCode;

    public SocializeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
