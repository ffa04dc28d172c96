// Stand-in for io.realm.internal.ImplicitTransaction of Realm Java 0.87 (no JVM build is served):
// the set of named tables of one Realm file, kept in memory. getTable creates a table on first use.
package io.realm.internal;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImplicitTransaction {

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name);
            tables.put(name, table);
        }
        return table;
    }

    public String getPath() {
        return path;
    }
}
