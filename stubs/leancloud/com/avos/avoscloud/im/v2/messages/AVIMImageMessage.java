// Stand-in for com.avos.avoscloud.im.v2.messages.AVIMImageMessage of the LeanCloud IM SDK (served by
// no registry): an image message made from a local image file.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.IOException;

@AVIMMessageType(type = -2)
public class AVIMImageMessage extends AVIMFileMessage {

    public AVIMImageMessage() {
    }

    public AVIMImageMessage(String localPath) throws IOException {
        super(localPath);
    }
}
