// Stand-in for UMeng social's com.umeng.socialize.bean.SocializeEntity (UMeng social SDK, not served
// by any registry): the share target a callback reports on (its descriptor).
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
