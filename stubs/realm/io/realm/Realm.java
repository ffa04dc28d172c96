// Stand-in for io.realm.Realm of Realm Java 0.87 (no JVM build is served): a pure-Java store of the
// app's model objects, kept in memory for the life of the process (see RealmStore). One instance
// per thread and configuration, counted like the real one: close() ends it after the last
// getDefaultInstance() of that thread is matched.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import io.realm.internal.Table;

public class Realm extends BaseRealm {

    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<String, Realm>();
        }
    };

    private int references;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        Map<String, Realm> instances = INSTANCES.get();
        Realm realm = instances.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration, RealmStore.open(configuration));
            instances.put(configuration.getPath(), realm);
        }
        realm.references++;
        return realm;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        references--;
        if (references <= 0) {
            Map<String, Realm> instances = INSTANCES.get();
            if (instances.get(getPath()) == this) {
                instances.remove(getPath());
            }
            super.close();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (isInTransaction()) {
                // Because cancelTransaction keeps earlier writes, whatever the transaction changed
                // before it failed stays in the store, whereas Realm discards it.
                cancelTransaction();
            }
            throw e;
        } catch (Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        // No write transaction is checked for here or in the copy methods, unlike Realm, which
        // throws IllegalStateException when objects are created or copied outside a transaction.
        checkIfValid();
        E object = newInstance(clazz);
        synchronized (store) {
            store.add(object, this);
            manageLists(object);
        }
        return object;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        RealmStore.Model model = RealmStore.model(clazz);
        if (model.primaryKey == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key.");
        }
        E object = newInstance(clazz);
        synchronized (store) {
            if (store.findByPrimaryKey(clazz, primaryKeyValue) != null) {
                throw new IllegalArgumentException("Primary key constraint broken. Value already exists: " + primaryKeyValue);
            }
            model.write(object, model.primaryKey, primaryKeyValue);
            store.add(object, this);
            manageLists(object);
        }
        return object;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkIfValid();
        checkNotNull(object);
        synchronized (store) {
            return copyOrUpdate(object, false, new IdentityHashMap<RealmObject, RealmObject>());
        }
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        checkNotNull(object);
        checkHasPrimaryKey(object.getClass());
        synchronized (store) {
            return copyOrUpdate(object, true, new IdentityHashMap<RealmObject, RealmObject>());
        }
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkIfValid();
        List<E> result = new ArrayList<E>();
        if (objects == null) {
            return result;
        }
        synchronized (store) {
            Map<RealmObject, RealmObject> cache = new IdentityHashMap<RealmObject, RealmObject>();
            for (E object : objects) {
                checkNotNull(object);
                checkHasPrimaryKey(object.getClass());
                result.add(copyOrUpdate(object, true, cache));
            }
        }
        return result;
    }

    /** Called by the generated *RealmProxy files. */
    Table getTable(Class<? extends RealmObject> clazz) {
        return schema.getTable(clazz);
    }

    /** What a managed RealmList stores for an added object: the object itself once it is in this store. */
    <E extends RealmObject> E copyIntoList(E object) {
        if (isManagedHere(object)) {
            return object;
        }
        synchronized (store) {
            boolean update = RealmStore.model(object.getClass()).primaryKey != null;
            return copyOrUpdate(object, update, new IdentityHashMap<RealmObject, RealmObject>());
        }
    }

    /** A new stored object's lists are empty lists of this store, as a managed object's lists are. */
    @SuppressWarnings("unchecked")
    private void manageLists(RealmObject object) {
        RealmStore.Model model = RealmStore.model(object.getClass());
        for (Field field : model.fields) {
            if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<RealmObject> list = (RealmList<RealmObject>) model.read(object, field);
                if (list == null) {
                    list = new RealmList<RealmObject>();
                    model.write(object, field, list);
                }
                if (!list.isManaged()) {
                    List<RealmObject> items = new ArrayList<RealmObject>(list);
                    list.clear();
                    list.realm = this;
                    list.addAll(items);
                }
            }
        }
    }

    private boolean isManagedHere(RealmObject object) {
        return object.realm != null && !object.removed && object.realm.store == store;
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (RealmStore.model(clazz).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.toString());
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /**
     * The stored object for the given one: the object itself when it is already in this store;
     * else, for a class with a primary key, the stored object with the same key (its fields set from
     * the given one when update is true); else a new stored copy. Linked objects go the same way.
     */
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copyOrUpdate(E object, boolean update, Map<RealmObject, RealmObject> cache) {
        if (isManagedHere(object)) {
            return object;
        }
        RealmObject done = cache.get(object);
        if (done != null) {
            return (E) done;
        }
        Class<E> clazz = (Class<E>) object.getClass();
        RealmStore.Model model = RealmStore.model(clazz);
        E target = null;
        if (model.primaryKey != null) {
            Object key = model.read(object, model.primaryKey);
            if (key == null && update) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            target = (E) store.findByPrimaryKey(clazz, key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key constraint broken. Value already exists: " + key);
            }
        }
        boolean fresh = target == null;
        if (fresh) {
            // The stored copy is a plain instance of the model class, made through its no-argument
            // constructor, not a generated proxy subclass such as Realm returns.
            target = newInstance(clazz);
        }
        cache.put(object, target);
        for (Field field : model.fields) {
            Object value = model.read(object, field);
            if (value instanceof RealmObject) {
                RealmObject linked = (RealmObject) value;
                boolean linkedUpdate = update && RealmStore.model(linked.getClass()).primaryKey != null;
                model.write(target, field, copyOrUpdate(linked, linkedUpdate, cache));
            } else if (RealmList.class.isAssignableFrom(field.getType())) {
                Object current = model.read(target, field);
                RealmList<RealmObject> list = current instanceof RealmList && ((RealmList<?>) current).isManaged()
                        ? (RealmList<RealmObject>) current : new RealmList<RealmObject>();
                List<RealmObject> source = value == null ? new ArrayList<RealmObject>() : new ArrayList<RealmObject>((List<RealmObject>) value);
                list.clear();
                list.realm = this;
                for (RealmObject item : source) {
                    if (item != null) {
                        boolean itemUpdate = update && RealmStore.model(item.getClass()).primaryKey != null;
                        list.add(copyOrUpdate(item, itemUpdate, cache));
                    }
                }
                model.write(target, field, list);
            } else if (value instanceof Date) {
                model.write(target, field, new Date(((Date) value).getTime()));
            } else if (value instanceof byte[]) {
                model.write(target, field, ((byte[]) value).clone());
            } else {
                model.write(target, field, value);
            }
        }
        if (fresh) {
            store.add(target, this);
        } else {
            store.changed();
        }
        return target;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
