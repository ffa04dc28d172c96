// Stand-in for io.realm.RealmQuery of Realm Java 0.87 (no JVM build is served): conditions on the
// fields of one model class, matched against the objects of the store (fields read by reflection).
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmStore.Model model;
    private final List<String> fieldNames = new ArrayList<String>();
    private final List<Condition> conditions = new ArrayList<Condition>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.model = RealmStore.model(clazz);
    }

    Realm getRealm() {
        return realm;
    }

    RealmStore.Model getModel() {
        return model;
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        // Realm accepts only stored field names here, but checkField in this stub also passes a
        // name that has only a get or is getter, and such a condition then reads that getter.
        model.checkField(fieldName);
        fieldNames.add(fieldName);
        conditions.add(condition);
        return this;
    }

    /**
     * Realm throws IllegalArgumentException when a value's type does not fit the field's column,
     * such as a String on an int field; this comparison accepts any pair, so that case simply
     * matches nothing, while integral numbers of either width meet on value (5 and 5L give true).
     */
    static boolean same(Object stored, Object value) {
        if (stored == null || value == null) {
            return stored == value;
        }
        if (stored instanceof Number && value instanceof Number) {
            Number a = (Number) stored;
            Number b = (Number) value;
            if (isIntegral(a) && isIntegral(b)) {
                return a.longValue() == b.longValue();
            }
            return a.doubleValue() == b.doubleValue();
        }
        return stored.equals(value);
    }

    private static boolean isIntegral(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object stored) {
                return same(stored, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object stored) {
                return same(stored, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Long value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object stored) {
                return same(stored, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object stored) {
                return same(stored, value);
            }
        });
    }

    public RealmQuery<E> notEqualTo(String fieldName, final String value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object stored) {
                return !same(stored, value);
            }
        });
    }

    public RealmQuery<E> notEqualTo(String fieldName, final Integer value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object stored) {
                return !same(stored, value);
            }
        });
    }

    public RealmQuery<E> contains(String fieldName, final String value) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required");
        }
        return add(fieldName, new Condition() {
            public boolean matches(Object stored) {
                return stored instanceof String && ((String) stored).contains(value);
            }
        });
    }

    /** The objects of the class that meet every condition, in the order they were stored. */
    List<E> evaluate() {
        List<E> result = new ArrayList<E>();
        for (E object : realm.store.snapshot(clazz)) {
            boolean ok = true;
            for (int i = 0; i < conditions.size() && ok; i++) {
                ok = conditions.get(i).matches(model.get(object, fieldNames.get(i)));
            }
            if (ok) {
                result.add(object);
            }
        }
        return result;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<E>(this);
    }

    public E findFirst() {
        realm.checkIfValid();
        List<E> result = evaluate();
        return result.isEmpty() ? null : result.get(0);
    }

    public long count() {
        realm.checkIfValid();
        return evaluate().size();
    }
}
