/*
 * Proxies AuthorPY onto a Realm table named "class_AuthorPY". Its accessors read and write the
 * author, pinyin and id string columns of the current row through column indices held in
 * AuthorPYColumnInfo. initTable creates the table with three nullable string columns when it is
 * absent. validateTable checks that an existing file has exactly those columns and returns their
 * resolved indices, throwing RealmMigrationNeededException otherwise. Static helpers build managed
 * objects from a JSONObject or a JsonReader, copy a plain object into a Realm, or copy a managed
 * one back out. equals and hashCode compare Realm path, table name and row index, not field
 * values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.midevo.bookshelf.db.obj.AuthorPY;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorPYRealmProxy extends AuthorPY
    implements RealmObjectProxy {

    /**
     * Lists the fields in the same order as the columns added in initTable. It is wrapped
     * unmodifiable, so callers of getFieldNames cannot alter it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("author");
        fieldNames.add("pinyin");
        fieldNames.add("id");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Set once from the constructor's cast, so passing any other ColumnInfo subclass fails with
     * ClassCastException at construction.
     */
    private final AuthorPYColumnInfo columnInfo;

    AuthorPYRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (AuthorPYColumnInfo) columnInfo;
    }

    @Override
    public String getAuthor() {
        // Each getter and setter first checks the Realm, so an unusable Realm is reported before
        // the row is touched.
        realm.checkIfValid();
        return row.getString(columnInfo.authorIndex);
    }

    @Override
    public void setAuthor(String value) {
        realm.checkIfValid();
        // A null is stored as a column null. This is allowed because initTable creates every
        // column nullable and validateTable demands it. The same rule holds for setPinyin and
        // setId.
        if (value == null) {
            row.setNull(columnInfo.authorIndex);
            return;
        }
        row.setString(columnInfo.authorIndex, value);
    }

    @Override
    public String getPinyin() {
        realm.checkIfValid();
        return row.getString(columnInfo.pinyinIndex);
    }

    @Override
    public void setPinyin(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.pinyinIndex);
            return;
        }
        row.setString(columnInfo.pinyinIndex, value);
    }

    @Override
    public String getId() {
        realm.checkIfValid();
        return row.getString(columnInfo.idIndex);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.idIndex);
            return;
        }
        row.setString(columnInfo.idIndex, value);
    }

    /**
     * Creates the table and its columns only when the transaction lacks it. An existing table is
     * returned unchanged; its layout is checked by validateTable, not here.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AuthorPY")) {
            Table table = transaction.getTable("class_AuthorPY");
            // The final argument true makes each column nullable. The columns are added in the
            // order author, pinyin, id.
            table.addColumn(RealmFieldType.STRING, "author", true);
            table.addColumn(RealmFieldType.STRING, "pinyin", true);
            table.addColumn(RealmFieldType.STRING, "id", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_AuthorPY");
    }

    /**
     * Checks run in a fixed order: the table exists, the column count is exactly 3, then each
     * field's presence, STRING type and nullability. Example: a file with a fourth column fails
     * with "expected 3 but was 4" before any per-field check.
     */
    public static AuthorPYColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AuthorPY")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The AuthorPY class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_AuthorPY");
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Keying the map by column name makes the checks below independent of the physical column
        // order.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks need the indices it
        // resolves for each name.
        final AuthorPYColumnInfo columnInfo = new AuthorPYColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("author")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'author' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("author") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'author' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.authorIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'author' is required. Either set @Required to field 'author' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("pinyin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pinyin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pinyin") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'pinyin' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pinyinIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'pinyin' is required. Either set @Required to field 'pinyin' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' is required. Either set @Required to field 'id' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_AuthorPY";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed row through realm.createObject, so it must run inside a write
     * transaction. A key absent from json leaves that column untouched, and JSON null stores null.
     * getString turns non-string values into text, so 5 becomes "5".
     */
    public static AuthorPY createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        AuthorPY obj = realm.createObject(AuthorPY.class);
        if (json.has("author")) {
            if (json.isNull("author")) {
                obj.setAuthor(null);
            } else {
                obj.setAuthor(json.getString("author"));
            }
        }
        if (json.has("pinyin")) {
            if (json.isNull("pinyin")) {
                obj.setPinyin(null);
            } else {
                obj.setPinyin(json.getString("pinyin"));
            }
        }
        if (json.has("id")) {
            if (json.isNull("id")) {
                obj.setId(null);
            } else {
                obj.setId(json.getString("id"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object token by token into a new managed row. Unknown keys are skipped with
     * skipValue, so nested values under them cannot throw the reader out of step.
     */
    public static AuthorPY createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        AuthorPY obj = realm.createObject(AuthorPY.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("author")) {
                // A null token must still be consumed with skipValue; otherwise the next nextName
                // call would land on the value instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAuthor(null);
                } else {
                    obj.setAuthor(reader.nextString());
                }
            } else if (name.equals("pinyin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPinyin(null);
                } else {
                    obj.setPinyin(reader.nextString());
                }
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setId(null);
                } else {
                    obj.setId(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static AuthorPY copyOrUpdate(Realm realm, AuthorPY object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already managed by a Realm at the same path is returned as it is. Any other
        // object, including an unmanaged one whose realm is null, is copied into this Realm.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * The source object is registered in cache with its new proxy before the fields are copied.
     * The cast assumes createObject returns a proxy.
     */
    public static AuthorPY copy(Realm realm, AuthorPY newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        AuthorPY realmObject = realm.createObject(AuthorPY.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setAuthor(newObject.getAuthor());
        realmObject.setPinyin(newObject.getPinyin());
        realmObject.setId(newObject.getId());
        return realmObject;
    }

    /**
     * Builds a plain AuthorPY with no Realm behind it. A depth above maxDepth, or a null input,
     * yields null. cache lets repeated visits reuse one copy.
     */
    public static AuthorPY createDetachedCopy(AuthorPY realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmObject> cachedObject = cache.get(realmObject);
        AuthorPY standaloneObject;
        if (cachedObject != null) {
            // A copy met again at the same or a deeper level is reused as it is. One met at a
            // shallower level is refilled and its minDepth lowered. For example, an object first
            // copied at depth 3 and reached again at depth 1 is refreshed and stored with minDepth
            // 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (AuthorPY)cachedObject.object;
            } else {
                standaloneObject = (AuthorPY)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new AuthorPY();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.setAuthor(realmObject.getAuthor());
        standaloneObject.setPinyin(realmObject.getPinyin());
        standaloneObject.setId(realmObject.getId());
        return standaloneObject;
    }

    @Override
    public String toString() {
        // An invalid object, such as a deleted row or a closed Realm, is reported as text instead
        // of being read.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AuthorPY = [");
        stringBuilder.append("{author:");
        stringBuilder.append(getAuthor() != null ? getAuthor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pinyin:");
        stringBuilder.append(getPinyin() != null ? getPinyin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(getId() != null ? getId() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines path, table name and row index with the usual 17/31 scheme, using the same
        // three values that equals compares. The long row index is folded to an int by XORing its
        // high and low halves.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means only another AuthorPYRealmProxy can be equal; a plain
        // AuthorPY never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        AuthorPYRealmProxy aAuthorPY = (AuthorPYRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aAuthorPY.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aAuthorPY.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aAuthorPY.row.getIndex()) return false;

        return true;
    }

     /**
      * Resolves each field's column index once per validated table through the inherited
      * getValidColumnIndex. It then passes the name-to-index map to the base class with
      * setIndicesMap.
      */
     static final class AuthorPYColumnInfo extends ColumnInfo {
        public final long authorIndex;
        public final long pinyinIndex;
        public final long idIndex;

        AuthorPYColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.authorIndex = getValidColumnIndex(path, table, "AuthorPY", "author");
            indicesMap.put("author", this.authorIndex);
            this.pinyinIndex = getValidColumnIndex(path, table, "AuthorPY", "pinyin");
            indicesMap.put("pinyin", this.pinyinIndex);
            this.idIndex = getValidColumnIndex(path, table, "AuthorPY", "id");
            indicesMap.put("id", this.idIndex);

            setIndicesMap(indicesMap);
        }
    }
}
