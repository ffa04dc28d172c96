// Stand-in for io.realm.exceptions.RealmMigrationNeededException of Realm Java 0.87 (no JVM build
// is served): thrown when a stored schema does not match the app's model classes.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    private final String canonicalRealmPath;

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage);
        this.canonicalRealmPath = canonicalRealmPath;
    }

    public String getPath() {
        return canonicalRealmPath;
    }
}
