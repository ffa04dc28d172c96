// Stand-in for io.realm.RealmFieldType of Realm Java 0.87 (no JVM build is served): the column
// types the generated *RealmProxy files create and check.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    STRING,
    LIST
}
