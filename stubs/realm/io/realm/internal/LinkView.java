// Stand-in for io.realm.internal.LinkView of Realm Java 0.87 (no JVM build is served): the list of
// target row indices held in one LIST column cell.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class LinkView {

    private final Table targetTable;
    private final List<Long> targetRows = new ArrayList<Long>();

    LinkView(Table targetTable) {
        this.targetTable = targetTable;
    }

    public void add(long rowIndex) {
        targetRows.add(rowIndex);
    }

    public void clear() {
        targetRows.clear();
    }

    public long size() {
        return targetRows.size();
    }

    public Row getRow(long index) {
        return targetTable.getUncheckedRow(targetRows.get((int) index));
    }
}
