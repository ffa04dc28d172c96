// Stand-in for io.realm.internal.Row / UncheckedRow of Realm Java 0.87 (no JVM build is served):
// one row of an in-memory Table, read and written by column index.
package io.realm.internal;

/**
 * Each Row reads and writes cells of a Table kept in Java lists in this stub, unlike Realm, whose
 * rows reach native storage.
 */
public class Row {

    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public String getString(long columnIndex) {
        return (String) table.getValue(columnIndex, index);
    }

    public void setString(long columnIndex, String value) {
        table.setValue(columnIndex, index, value);
    }

    public long getLong(long columnIndex) {
        Object value = table.getValue(columnIndex, index);
        return value == null ? 0 : ((Long) value).longValue();
    }

    public void setLong(long columnIndex, long value) {
        table.setValue(columnIndex, index, value);
    }

    public void setNull(long columnIndex) {
        if (!table.isColumnNullable(columnIndex)) {
            throw new IllegalArgumentException("Column '" + table.getColumnName(columnIndex) + "' is not nullable.");
        }
        table.setValue(columnIndex, index, null);
    }

    public LinkView getLinkList(long columnIndex) {
        Object value = table.getValue(columnIndex, index);
        if (value == null) {
            value = new LinkView(table.getLinkTarget(columnIndex));
            table.setValue(columnIndex, index, value);
        }
        return (LinkView) value;
    }
}
