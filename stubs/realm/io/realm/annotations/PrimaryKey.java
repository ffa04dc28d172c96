// Stand-in for io.realm.annotations.PrimaryKey of Realm Java 0.87 (no JVM build is served): marks the field holding the object's primary key (copyToRealmOrUpdate matches on it).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
