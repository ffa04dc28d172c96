// Stand-in for io.realm.DynamicRealm of Realm Java 0.87 (no JVM build is served): the store as a
// migration sees it, by class names through getSchema().
package io.realm;

public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return schema;
    }
}
