// Stand-in for io.realm.FieldAttribute of Realm Java 0.87 (no JVM build is served): attributes of
// a field added through RealmObjectSchema.addField in a migration.
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
