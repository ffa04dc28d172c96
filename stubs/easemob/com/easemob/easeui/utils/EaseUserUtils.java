// Stand-in for Easemob's com.easemob.easeui.utils.EaseUserUtils (EaseUI, not served by any
// registry): looks up a contact's profile. There is no Easemob service behind the stand-in, so no
// contact is known and the answer is null.
package com.easemob.easeui.utils;

import com.easemob.easeui.domain.EaseUser;

public class EaseUserUtils {

    public static EaseUser getUserInfo(String username) {
        return null;
    }
}
