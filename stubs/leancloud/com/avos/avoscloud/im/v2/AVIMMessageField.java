// Stand-in for com.avos.avoscloud.im.v2.AVIMMessageField of the LeanCloud IM SDK (served by no
// registry): a field of a typed message that goes into its content under the given key.
package com.avos.avoscloud.im.v2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AVIMMessageField {

    String name();
}
