// Stand-in for io.realm.BaseRealm of Realm Java 0.87 (no JVM build is served): what Realm and
// DynamicRealm share: the store they open, its schema, write transactions and closing.
package io.realm;

import java.io.Closeable;

public abstract class BaseRealm implements Closeable {

    final RealmConfiguration configuration;
    final RealmStore store;
    final RealmSchema schema;
    boolean closed;
    private boolean inTransaction;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
        this.schema = store.schema;
    }

    public String getPath() {
        return store.path;
    }

    protected void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Not inside a transaction.");
        }
        inTransaction = false;
        store.changed();
    }

    /**
     * Writes made since beginTransaction stay in the store; Realm's cancelTransaction reverts
     * them.
     */
    void cancelTransaction() {
        inTransaction = false;
        store.changed();
    }

    @Override
    public void close() {
        closed = true;
        inTransaction = false;
    }
}
