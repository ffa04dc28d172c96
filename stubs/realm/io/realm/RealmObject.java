// Stand-in for io.realm.RealmObject of Realm Java 0.87 (no JVM build is served): base of the app's
// stored model classes. An object is managed once a Realm created or copied it into its store;
// `realm` and `row` are the members the generated *RealmProxy files use (row stays null for the
// plain Java objects this in-memory stand-in stores).
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected transient BaseRealm realm;
    protected transient Row row;
    transient boolean removed;

    public void removeFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        if (removed) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        realm.checkIfValid();
        realm.store.remove(this);
    }

    public boolean isValid() {
        return realm != null && !removed;
    }
}
