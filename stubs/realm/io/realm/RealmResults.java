// Stand-in for io.realm.RealmResults of Realm Java 0.87 (no JVM build is served): the live result of
// a query. It runs the query again whenever the store changed since it last looked, keeps the
// order set by sort(), and clear() deletes its objects from the store.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;
    private List<E> objects;
    private long seenVersion = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> objects() {
        long version = query.getRealm().store.version();
        if (objects == null || version != seenVersion) {
            objects = query.evaluate();
            seenVersion = version;
            applySort();
        }
        return objects;
    }

    private void applySort() {
        if (sortField == null) {
            return;
        }
        final RealmStore.Model model = query.getModel();
        final String field = sortField;
        final int direction = sortOrder == Sort.DESCENDING ? -1 : 1;
        Collections.sort(objects, new Comparator<E>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Object x = model.get(a, field);
                Object y = model.get(b, field);
                int c;
                if (x == null || y == null) {
                    c = x == null ? (y == null ? 0 : -1) : 1;
                } else if (x instanceof Number && y instanceof Number) {
                    // Both numbers become double here, so longs beyond 2^53 can tie
                    // (9007199254740993L and 9007199254740992L both give 9007199254740992.0),
                    // whereas Realm sorts integer columns exactly.
                    c = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                } else if (x instanceof Comparable) {
                    c = ((Comparable) x).compareTo(y);
                } else {
                    c = 0;
                }
                return c * direction;
            }
        });
    }

    @Override
    public E get(int location) {
        query.getRealm().checkIfValid();
        return objects().get(location);
    }

    @Override
    public int size() {
        return objects().size();
    }

    public void sort(String fieldName) {
        sort(fieldName, Sort.ASCENDING);
    }

    public void sort(String fieldName, Sort sortOrder) {
        query.getModel().checkField(fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        objects();
        applySort();
    }

    @Override
    public void clear() {
        // Realm throws IllegalStateException when clear() runs outside a write transaction, but
        // this method checks for none.
        query.getRealm().checkIfValid();
        for (E object : objects()) {
            query.getRealm().store.remove(object);
        }
        objects = null;
    }
}
