// Stand-in for io.realm.internal.TableOrView of Realm Java 0.87 (no JVM build is served): the
// constant the generated *RealmProxy files compare a row lookup against.
package io.realm.internal;

public interface TableOrView {

    long NO_MATCH = -1;
}
