// Stand-in for io.realm.Sort of Realm Java 0.87 (no JVM build is served): sort direction of
// RealmResults.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
