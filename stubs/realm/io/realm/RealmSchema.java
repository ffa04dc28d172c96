// Stand-in for io.realm.RealmSchema of Realm Java 0.87 (no JVM build is served): the classes of one
// store, edited by a migration through DynamicRealm, and the column info the generated *RealmProxy
// files ask for (built by calling the proxy's own initTable / validateTable on the store's tables).
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

public class RealmSchema {

    private final RealmStore store;
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<String, RealmObjectSchema>();
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<Class<?>, ColumnInfo>();

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public synchronized RealmObjectSchema create(String className) {
        RealmObjectSchema existing = classes.get(className);
        if (existing != null) {
            // Realm throws IllegalArgumentException for any class that already exists, but here a
            // class recorded from the app's model is handed back, so a migration that creates a
            // model class's name goes on instead of failing.
            if (existing.fromModel) {
                return existing;
            }
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className, false);
        classes.put(className, schema);
        return schema;
    }

    public synchronized RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    /** Records a model class the store has seen, with the fields it declares. */
    synchronized void register(Class<?> modelClass) {
        String name = modelClass.getSimpleName();
        if (classes.containsKey(name)) {
            return;
        }
        RealmObjectSchema schema = new RealmObjectSchema(name, true);
        RealmStore.Model model = RealmStore.model(modelClass);
        for (Field field : model.fields) {
            if (field == model.primaryKey) {
                schema.addField(field.getName(), field.getType(), FieldAttribute.PRIMARY_KEY);
            } else {
                schema.addField(field.getName(), field.getType());
            }
        }
        classes.put(name, schema);
    }

    synchronized ColumnInfo getColumnInfo(Class<? extends RealmObject> clazz) {
        ColumnInfo info = columnInfos.get(clazz);
        if (info == null) {
            ImplicitTransaction transaction = store.tables;
            try {
                Class<?> proxy = Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy");
                proxy.getMethod("initTable", ImplicitTransaction.class).invoke(null, transaction);
                info = (ColumnInfo) proxy.getMethod("validateTable", ImplicitTransaction.class).invoke(null, transaction);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(clazz.getName() + " has no generated proxy", e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            columnInfos.put(clazz, info);
        }
        return info;
    }

    Table getTable(Class<? extends RealmObject> clazz) {
        getColumnInfo(clazz);
        return store.tables.getTable("class_" + clazz.getSimpleName());
    }
}
