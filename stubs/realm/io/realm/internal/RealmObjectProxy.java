// Stand-in for io.realm.internal.RealmObjectProxy of Realm Java 0.87 (no JVM build is served):
// the marker the generated *RealmProxy files implement, with the cache entry createDetachedCopy uses.
package io.realm.internal;

import io.realm.RealmObject;

public interface RealmObjectProxy {

    class CacheData<E extends RealmObject> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
