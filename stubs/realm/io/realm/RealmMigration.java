// Stand-in for io.realm.RealmMigration of Realm Java 0.87 (no JVM build is served): the app's
// schema upgrade step, run when a store is opened with a higher schema version than it holds.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
