// Part of the Realm stand-in (Realm Java 0.87 has no JVM build): the in-memory store behind one
// RealmConfiguration path. It keeps the app's model objects in one list per class, reads their
// fields by reflection, and lives as long as the process.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ImplicitTransaction;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<String, RealmStore>();
    private static final Map<Class<?>, Model> MODELS = new HashMap<Class<?>, Model>();

    final String path;
    final ImplicitTransaction tables;
    final RealmSchema schema;
    private long schemaVersion;
    private long version;
    private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<Class<?>, List<RealmObject>>();

    private RealmStore(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
        this.tables = new ImplicitTransaction(path);
        this.schema = new RealmSchema(this);
    }

    /** The store of the configuration's path, upgraded to its schema version if it is older. */
    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            String path = configuration.getPath();
            long wanted = configuration.getSchemaVersion();
            RealmStore store = STORES.get(path);
            if (store == null) {
                store = new RealmStore(path, wanted);
                STORES.put(path, store);
                return store;
            }
            if (store.schemaVersion > wanted) {
                throw new IllegalArgumentException(String.format("Provided schema version %d is less than last set version %d.",
                        wanted, store.schemaVersion));
            }
            if (store.schemaVersion < wanted) {
                if (configuration.getMigration() != null) {
                    DynamicRealm dynamicRealm = new DynamicRealm(configuration, store);
                    dynamicRealm.beginTransaction();
                    configuration.getMigration().migrate(dynamicRealm, store.schemaVersion, wanted);
                    dynamicRealm.commitTransaction();
                    dynamicRealm.close();
                    store.schemaVersion = wanted;
                } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    store = new RealmStore(path, wanted);
                    STORES.put(path, store);
                } else {
                    throw new RealmMigrationNeededException(path, "Realm on disk need to migrate from v"
                            + store.schemaVersion + " to v" + wanted);
                }
            }
            return store;
        }
    }

    synchronized long version() {
        return version;
    }

    synchronized void changed() {
        version++;
    }

    private List<RealmObject> list(Class<?> clazz) {
        List<RealmObject> list = objects.get(clazz);
        if (list == null) {
            list = new ArrayList<RealmObject>();
            objects.put(clazz, list);
            schema.register(clazz);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> snapshot(Class<E> clazz) {
        return new ArrayList<E>((List<E>) list(clazz));
    }

    /**
     * This method adds without checking for an open write transaction, whereas Realm throws
     * IllegalStateException for writes made outside one.
     */
    synchronized void add(RealmObject object, BaseRealm realm) {
        list(object.getClass()).add(object);
        object.realm = realm;
        object.removed = false;
        version++;
    }

    synchronized RealmObject findByPrimaryKey(Class<?> clazz, Object key) {
        Model model = model(clazz);
        if (model.primaryKey == null) {
            return null;
        }
        for (RealmObject object : list(clazz)) {
            if (RealmQuery.same(model.read(object, model.primaryKey), key)) {
                return object;
            }
        }
        return null;
    }

    /** Deletes the object and every link to it from the other stored objects. */
    synchronized void remove(RealmObject object) {
        // As with add, deletion here checks for no write transaction, unlike Realm, and an object
        // already marked removed is skipped without error.
        if (object.removed) {
            return;
        }
        List<RealmObject> list = list(object.getClass());
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == object) {
                list.remove(i);
            }
        }
        object.removed = true;
        for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
            Model model = model(entry.getKey());
            for (RealmObject other : entry.getValue()) {
                for (Field field : model.fields) {
                    Object value = model.read(other, field);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIdentical(object);
                    } else if (value == object) {
                        model.write(other, field, null);
                    }
                }
            }
        }
        version++;
    }

    static Model model(Class<?> clazz) {
        synchronized (MODELS) {
            Model model = MODELS.get(clazz);
            if (model == null) {
                model = new Model(clazz);
                MODELS.put(clazz, model);
            }
            return model;
        }
    }

    /** The stored fields of one model class: every instance field it declares, less @Ignore ones. */
    static final class Model {
        final Class<?> type;
        final List<Field> fields = new ArrayList<Field>();
        final Map<String, Field> byName = new HashMap<String, Field>();
        Field primaryKey;

        Model(Class<?> type) {
            this.type = type;
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class) || byName.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                }
            }
        }

        private Method getter(String name) {
            String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (String prefix : new String[]{"get", "is"}) {
                try {
                    return type.getMethod(prefix + suffix);
                } catch (NoSuchMethodException e) {
                    // try the next form
                }
            }
            return null;
        }

        void checkField(String name) {
            if (name == null || name.length() == 0 || (!byName.containsKey(name) && getter(name) == null)) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in " + type.getSimpleName() + ".");
            }
        }

        Object get(Object object, String name) {
            Field field = byName.get(name);
            if (field != null) {
                return read(object, field);
            }
            try {
                return getter(name).invoke(object);
            } catch (Exception e) {
                throw new IllegalArgumentException("Field '" + name + "' can not be read in " + type.getSimpleName() + ".", e);
            }
        }

        Object read(Object object, Field field) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void write(Object object, Field field, Object value) {
            try {
                Class<?> t = field.getType();
                if (value instanceof Number && t.isPrimitive()) {
                    Number n = (Number) value;
                    if (t == int.class) {
                        value = n.intValue();
                    } else if (t == long.class) {
                        value = n.longValue();
                    } else if (t == short.class) {
                        value = n.shortValue();
                    } else if (t == byte.class) {
                        value = n.byteValue();
                    } else if (t == float.class) {
                        value = n.floatValue();
                    } else if (t == double.class) {
                        value = n.doubleValue();
                    }
                } else if (value == null && t.isPrimitive()) {
                    throw new IllegalArgumentException("Trying to set non-nullable field " + field.getName() + " to null.");
                } else if (value != null && t == String.class && !(value instanceof String)) {
                    value = value.toString();
                }
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
