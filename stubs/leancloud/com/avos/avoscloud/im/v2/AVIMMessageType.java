// Stand-in for com.avos.avoscloud.im.v2.AVIMMessageType of the LeanCloud IM SDK (served by no
// registry): the type number of a typed message class, sent as "_lctype" in its content.
package com.avos.avoscloud.im.v2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AVIMMessageType {

    int type();
}
