// Stand-in for io.realm.internal.Table of Realm Java 0.87 (no JVM build is served): an in-memory
// table of typed, optionally nullable columns, with a primary key, search indexes and link columns,
// holding the members the generated *RealmProxy files call.
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.RealmFieldType;

/**
 * Columns, rows and cells live in Java lists and maps in this stub, unlike Realm, whose Table
 * wraps a native table inside the Realm file.
 */
public class Table {

    public static final long NO_PRIMARY_KEY = -2;

    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<RealmFieldType> columnTypes = new ArrayList<RealmFieldType>();
    private final List<Boolean> columnNullable = new ArrayList<Boolean>();
    private final Map<Long, Table> linkTargets = new HashMap<Long, Table>();
    private final Set<Long> searchIndexes = new HashSet<Long>();
    private final List<List<Object>> rows = new ArrayList<List<Object>>();
    private long primaryKey = NO_PRIMARY_KEY;

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized long addColumn(RealmFieldType type, String name, boolean isNullable) {
        if (getColumnIndex(name) != -1) {
            throw new IllegalArgumentException("Column '" + name + "' already exists in " + this.name);
        }
        columnNames.add(name);
        columnTypes.add(type);
        columnNullable.add(isNullable);
        for (List<Object> row : rows) {
            row.add(null);
        }
        return columnNames.size() - 1;
    }

    public synchronized long addColumnLink(RealmFieldType type, String name, Table target) {
        long index = addColumn(type, name, true);
        linkTargets.put(index, target);
        return index;
    }

    public Table getLinkTarget(long columnIndex) {
        return linkTargets.get(columnIndex);
    }

    public boolean hasSameSchema(Table other) {
        return other != null && columnNames.equals(other.columnNames) && columnTypes.equals(other.columnTypes);
    }

    public synchronized void addSearchIndex(long columnIndex) {
        searchIndexes.add(columnIndex);
    }

    public synchronized boolean hasSearchIndex(long columnIndex) {
        return searchIndexes.contains(columnIndex);
    }

    public synchronized void setPrimaryKey(String columnName) {
        if (columnName == null || columnName.length() == 0) {
            primaryKey = NO_PRIMARY_KEY;
            return;
        }
        long index = getColumnIndex(columnName);
        if (index == -1) {
            throw new IllegalArgumentException("Field '" + columnName + "' does not exist in " + name);
        }
        primaryKey = index;
    }

    public synchronized long getPrimaryKey() {
        return primaryKey;
    }

    public synchronized long getColumnCount() {
        return columnNames.size();
    }

    public synchronized String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public synchronized RealmFieldType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public synchronized long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public synchronized boolean isColumnNullable(long columnIndex) {
        return columnNullable.get((int) columnIndex);
    }

    public synchronized long size() {
        return rows.size();
    }

    public synchronized long addEmptyRow() {
        List<Object> row = new ArrayList<Object>();
        for (int i = 0; i < columnNames.size(); i++) {
            row.add(columnTypes.get(i) == RealmFieldType.INTEGER ? (Object) 0L : null);
        }
        rows.add(row);
        return rows.size() - 1;
    }

    public synchronized long findFirstString(long columnIndex, String value) {
        for (int i = 0; i < rows.size(); i++) {
            Object cell = rows.get(i).get((int) columnIndex);
            if (value == null ? cell == null : value.equals(cell)) {
                return i;
            }
        }
        return TableOrView.NO_MATCH;
    }

    public Row getUncheckedRow(long rowIndex) {
        return new Row(this, rowIndex);
    }

    synchronized Object getValue(long columnIndex, long rowIndex) {
        return rows.get((int) rowIndex).get((int) columnIndex);
    }

    synchronized void setValue(long columnIndex, long rowIndex, Object value) {
        rows.get((int) rowIndex).set((int) columnIndex, value);
    }
}
