// Stand-in for com.avos.avoscloud.im.v2.AVIMReservedMessageType of the LeanCloud IM SDK (served by
// no registry): the type numbers of the SDK's own typed messages.
package com.avos.avoscloud.im.v2;

public enum AVIMReservedMessageType {
    TextMessageType(-1),
    ImageMessageType(-2),
    AudioMessageType(-3),
    LocationMessageType(-5);

    private final int type;

    AVIMReservedMessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
