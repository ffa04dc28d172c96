// Stand-in for com.avos.avoscloud.im.v2.AVIMException of the LeanCloud IM SDK (served by no
// registry): the error an IM callback receives.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

public class AVIMException extends AVException {

    public AVIMException(String detailMessage, Throwable cause) {
        super(cause instanceof AVException ? ((AVException) cause).getCode() : OTHER_CAUSE, detailMessage);
        if (cause != null) {
            initCause(cause);
        }
    }

    AVIMException(AVException cause) {
        this(cause.getMessage(), cause);
    }
}
