/*
 * Maps ShelfInfo onto the "class_ShelfInfo" table. initTable creates the table, and validateTable
 * checks it and builds the column indices. Each proxy holds those indices with a realm and a row,
 * and every getter and setter checks that the realm is valid before reading or writing that row.
 * The static helpers build managed objects from a JSONObject, a JsonReader stream or a plain
 * object, updating an existing row by its "id" primary key when asked. createDetachedCopy goes the
 * other way, producing a plain object.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.midevo.bookshelf.db.obj.ShelfInfo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.TableOrView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy that keeps ShelfInfo's fields in a row of the "class_ShelfInfo" table, in the form of the
 * other generated proxies. UserProfileRealmProxy reaches it through the shelfInfos link.
 */
public class ShelfInfoRealmProxy extends ShelfInfo
    implements RealmObjectProxy {

    /**
     * Looks up the column index of each of the five fields by name once. The indices are kept both
     * as fields, for the accessors, and in the indices map.
     */
    static final class ShelfInfoColumnInfo extends ColumnInfo {
        public final long idIndex;
        public final long nameIndex;
        public final long introIndex;
        public final long coverPathIndex;
        public final long versionIndex;

        ShelfInfoColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(5);
            idIndex = getValidColumnIndex(path, table, "ShelfInfo", "id");
            indicesMap.put("id", idIndex);
            nameIndex = getValidColumnIndex(path, table, "ShelfInfo", "name");
            indicesMap.put("name", nameIndex);
            introIndex = getValidColumnIndex(path, table, "ShelfInfo", "intro");
            indicesMap.put("intro", introIndex);
            coverPathIndex = getValidColumnIndex(path, table, "ShelfInfo", "coverPath");
            indicesMap.put("coverPath", coverPathIndex);
            versionIndex = getValidColumnIndex(path, table, "ShelfInfo", "version");
            indicesMap.put("version", versionIndex);

            setIndicesMap(indicesMap);
        }
    }

    private final ShelfInfoColumnInfo columnInfo;

    /**
     * The ColumnInfo must be the ShelfInfoColumnInfo built by validateTable; any other type fails
     * with a ClassCastException.
     */
    ShelfInfoRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ShelfInfoColumnInfo) columnInfo;
    }

    @Override
    public String getId() {
        // The realm and row fields are inherited and must be set by whoever creates the proxy, as
        // the static helpers below do.
        realm.checkIfValid();
        return row.getString(columnInfo.idIndex);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        // Rejects null with an exception because initTable creates the id column as non-nullable.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
        }
        row.setString(columnInfo.idIndex, value);
    }

    @Override
    public String getName() {
        realm.checkIfValid();
        return row.getString(columnInfo.nameIndex);
    }

    @Override
    public void setName(String value) {
        realm.checkIfValid();
        if (value == null) {
            // A null value is stored as SQL-style null rather than as an empty string, so it reads
            // back as null.
            row.setNull(columnInfo.nameIndex);
            return;
        }
        row.setString(columnInfo.nameIndex, value);
    }

    @Override
    public String getIntro() {
        realm.checkIfValid();
        return row.getString(columnInfo.introIndex);
    }

    @Override
    public void setIntro(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.introIndex);
            return;
        }
        row.setString(columnInfo.introIndex, value);
    }

    @Override
    public String getCoverPath() {
        realm.checkIfValid();
        return row.getString(columnInfo.coverPathIndex);
    }

    @Override
    public void setCoverPath(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.coverPathIndex);
            return;
        }
        row.setString(columnInfo.coverPathIndex, value);
    }

    @Override
    public long getVersion() {
        realm.checkIfValid();
        return row.getLong(columnInfo.versionIndex);
    }

    /**
     * Version is a primitive long in a non-nullable column, so there is no null case to handle.
     */
    @Override
    public void setVersion(long value) {
        realm.checkIfValid();
        row.setLong(columnInfo.versionIndex, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // A table that already exists is returned unchanged, and its columns are not checked here.
        if (!transaction.hasTable("class_ShelfInfo")) {
            Table table = transaction.getTable("class_ShelfInfo");
            table.addColumn(RealmFieldType.STRING, "id", false);
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.STRING, "intro", true);
            table.addColumn(RealmFieldType.STRING, "coverPath", true);
            table.addColumn(RealmFieldType.INTEGER, "version", false);
            // The id column gets a search index and is then made the primary key; the lookups by
            // id below use that key.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_ShelfInfo");
    }

    public static ShelfInfoColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ShelfInfo")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "The ShelfInfo class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ShelfInfo");
        // Only the column count is compared here. Missing or renamed columns are detected when
        // ShelfInfoColumnInfo looks up each name.
        if (table.getColumnCount() != 5) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 5 but was " + table.getColumnCount());
        }
        return new ShelfInfoColumnInfo(transaction.getPath(), table);
    }

    /**
     * Only keys present in the JSON are written. A missing key leaves the row's value as it was,
     * and an explicit null clears a nullable field. For example, with update true and
     * {"id":"a","name":null} matching an existing row, name is cleared and intro is kept.
     */
    public static ShelfInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ShelfInfo obj = null;
        // JSONObject.isNull is also true for a missing key, so an update without an id falls
        // through to creating a new row.
        if (update && !json.isNull("id")) {
            Table table = realm.getTable(ShelfInfo.class);
            long rowIndex = table.findFirstString(table.getPrimaryKey(), json.getString("id"));
            if (rowIndex != TableOrView.NO_MATCH) {
                obj = new ShelfInfoRealmProxy(realm.schema.getColumnInfo(ShelfInfo.class));
                obj.realm = realm;
                obj.row = table.getUncheckedRow(rowIndex);
            }
        }
        if (obj == null) {
            // With an id, the new row gets it as its primary key; without one, the row is created
            // without a key value.
            obj = json.has("id") && !json.isNull("id")
                    ? realm.createObject(ShelfInfo.class, json.getString("id"))
                    : realm.createObject(ShelfInfo.class);
        }
        if (json.has("name")) {
            obj.setName(json.isNull("name") ? null : json.getString("name"));
        }
        if (json.has("intro")) {
            obj.setIntro(json.isNull("intro") ? null : json.getString("intro"));
        }
        if (json.has("coverPath")) {
            obj.setCoverPath(json.isNull("coverPath") ? null : json.getString("coverPath"));
        }
        if (json.has("version")) {
            // Version has no null value, so an explicit JSON null is rejected instead of being
            // stored as zero.
            if (json.isNull("version")) {
                throw new IllegalArgumentException("Trying to set non-nullable field version to null.");
            }
            obj.setVersion(json.getLong("version"));
        }
        return obj;
    }

    public static ShelfInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Always creates a new row first, then fills fields in the order the stream gives them. An
        // "id" key sets the primary key afterwards through setId.
        ShelfInfo obj = realm.createObject(ShelfInfo.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                // The null token is consumed before any exception or write, so the reader stays
                // positioned on the next name.
                reader.skipValue();
                if (name.equals("id") || name.equals("version")) {
                    throw new IllegalArgumentException("Trying to set non-nullable field " + name + " to null.");
                } else if (name.equals("name")) {
                    obj.setName(null);
                } else if (name.equals("intro")) {
                    obj.setIntro(null);
                } else if (name.equals("coverPath")) {
                    obj.setCoverPath(null);
                }
            } else if (name.equals("id")) {
                obj.setId(reader.nextString());
            } else if (name.equals("name")) {
                obj.setName(reader.nextString());
            } else if (name.equals("intro")) {
                obj.setIntro(reader.nextString());
            } else if (name.equals("coverPath")) {
                obj.setCoverPath(reader.nextString());
            } else if (name.equals("version")) {
                obj.setVersion(reader.nextLong());
            } else {
                // Unknown keys are skipped with their whole value, including nested objects, so
                // parsing continues.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static ShelfInfo copyOrUpdate(Realm realm, ShelfInfo object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already managed by a realm at the same path is returned as is, and nothing is
        // copied.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        if (update) {
            // Updating needs the primary key to find the row, so a null id fails before any
            // lookup.
            if (object.getId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            Table table = realm.getTable(ShelfInfo.class);
            long rowIndex = table.findFirstString(table.getPrimaryKey(), object.getId());
            if (rowIndex != TableOrView.NO_MATCH) {
                ShelfInfo realmObject = new ShelfInfoRealmProxy(realm.schema.getColumnInfo(ShelfInfo.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The mapping from source to managed object is recorded before the fields are
                // copied, matching the creation path below.
                cache.put(object, (RealmObjectProxy) realmObject);
                copyFields(realmObject, object);
                return realmObject;
            }
        }
        // Reached when update is false or no row has this id; the new row takes the object's id as
        // its primary key.
        ShelfInfo realmObject = realm.createObject(ShelfInfo.class, object.getId());
        cache.put(object, (RealmObjectProxy) realmObject);
        copyFields(realmObject, object);
        return realmObject;
    }

    /**
     * The id is left out because it is the primary key, set when the row is created or separately
     * in createDetachedCopy.
     */
    private static void copyFields(ShelfInfo realmObject, ShelfInfo newObject) {
        realmObject.setName(newObject.getName());
        realmObject.setIntro(newObject.getIntro());
        realmObject.setCoverPath(newObject.getCoverPath());
        realmObject.setVersion(newObject.getVersion());
    }

    /**
     * Returns null past maxDepth. The cache keeps one plain copy per source object along with the
     * shallowest depth at which it was filled. For example, a copy cached at depth 2 and reached
     * again at depth 1 is refilled and its minDepth becomes 1; reaching it later at depth 3
     * returns it unchanged.
     */
    public static ShelfInfo createDetachedCopy(ShelfInfo realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        ShelfInfo standaloneObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (ShelfInfo) cachedObject.object;
            }
            standaloneObject = (ShelfInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new ShelfInfo();
            cache.put(realmObject, new CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        // A plain ShelfInfo has no primary-key row, so the id is copied like any other field here.
        standaloneObject.setId(realmObject.getId());
        copyFields(standaloneObject, realmObject);
        return standaloneObject;
    }
}
