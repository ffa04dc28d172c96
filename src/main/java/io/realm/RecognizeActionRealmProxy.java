/*
 * Maps the RecognizeAction model onto a Realm table named "class_RecognizeAction", with actionId
 * as its primary key. Each getter and setter calls realm.checkIfValid() and then reads or writes
 * one column of the backing row, using column indices resolved by name into a column-info object.
 * initTable creates the four-column table, and validateTable checks that an existing table has
 * exactly that shape before returning the column indices that the proxy constructor needs. The
 * static JSON, copy and update methods turn JSON input or an unmanaged object into a managed row,
 * matching an existing row by actionId when updating. createDetachedCopy goes the other way, from
 * a managed object to a plain one.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.midevo.bookshelf.db.obj.RecognizeAction;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.TableOrView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecognizeActionRealmProxy extends RecognizeAction
    implements RealmObjectProxy {

    /**
     * Holds the column index of each of the four fields, found by field name in the given table,
     * so the accessors never look up columns by name.
     */
    static final class RecognizeActionColumnInfo extends ColumnInfo {
        public final long actionIdIndex;
        public final long picUrlIndex;
        public final long stateIndex;
        public final long bookcountIndex;

        RecognizeActionColumnInfo(String path, Table table) {
            // The capacity of 4 matches the four fields. Each index is stored both in a typed
            // field and in this name map, which is handed to setIndicesMap.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            actionIdIndex = getValidColumnIndex(path, table, "RecognizeAction", "actionId");
            indicesMap.put("actionId", actionIdIndex);
            picUrlIndex = getValidColumnIndex(path, table, "RecognizeAction", "picUrl");
            indicesMap.put("picUrl", picUrlIndex);
            stateIndex = getValidColumnIndex(path, table, "RecognizeAction", "state");
            indicesMap.put("state", stateIndex);
            bookcountIndex = getValidColumnIndex(path, table, "RecognizeAction", "bookcount");
            indicesMap.put("bookcount", bookcountIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Supplied by the constructor. The JSON and copy paths pass
     * realm.schema.getColumnInfo(RecognizeAction.class) here.
     */
    private final RecognizeActionColumnInfo columnInfo;
    private static final List<String> FIELD_NAMES;
    static {
        // The order matches the column order in initTable. The list is wrapped as unmodifiable, so
        // callers of getFieldNames cannot change it.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("actionId");
        fieldNames.add("picUrl");
        fieldNames.add("state");
        fieldNames.add("bookcount");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    RecognizeActionRealmProxy(ColumnInfo columnInfo) {
        // Throws ClassCastException if the ColumnInfo passed in is not a
        // RecognizeActionColumnInfo.
        this.columnInfo = (RecognizeActionColumnInfo) columnInfo;
    }

    @SuppressWarnings("cast")
    public String getActionId() {
        // Every accessor checks the realm first, so no row is read once the realm is no longer
        // valid.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.actionIdIndex);
    }

    public void setActionId(String value) {
        realm.checkIfValid();
        // actionId is the non-nullable primary key column, so null is rejected here before the row
        // is touched.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field actionId to null.");
        }
        row.setString(columnInfo.actionIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String getPicUrl() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.picUrlIndex);
    }

    public void setPicUrl(String value) {
        realm.checkIfValid();
        // picUrl is a nullable column, so null is written as a column null instead of going
        // through setString.
        if (value == null) {
            row.setNull(columnInfo.picUrlIndex);
        } else {
            row.setString(columnInfo.picUrlIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String getState() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.stateIndex);
    }

    public void setState(String value) {
        realm.checkIfValid();
        // state is nullable too, and null is handled the same way as for picUrl.
        if (value == null) {
            row.setNull(columnInfo.stateIndex);
        } else {
            row.setString(columnInfo.stateIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public int getBookcount() {
        realm.checkIfValid();
        // The column stores a long, and the narrowing cast keeps only the low 32 bits. For
        // example, a stored 4294967297 (2^32 + 1) reads back as 1.
        return (int) row.getLong(columnInfo.bookcountIndex);
    }

    public void setBookcount(int value) {
        realm.checkIfValid();
        // The int widens to long without loss.
        row.setLong(columnInfo.bookcountIndex, value);
    }

    /**
     * Creates the table only when it is absent. An existing table is returned as it is, without
     * checking its columns, because validateTable does that checking.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RecognizeAction")) {
            Table table = transaction.getTable("class_RecognizeAction");
            // The nullability flags are false for actionId and bookcount and true for picUrl and
            // state, which is the nullability that validateTable later demands.
            table.addColumn(RealmFieldType.STRING, "actionId", false);
            table.addColumn(RealmFieldType.STRING, "picUrl", true);
            table.addColumn(RealmFieldType.STRING, "state", true);
            table.addColumn(RealmFieldType.INTEGER, "bookcount", false);
            // Both the search index and the primary key on actionId are required by validateTable.
            table.addSearchIndex(table.getColumnIndex("actionId"));
            table.setPrimaryKey("actionId");
            return table;
        }
        return transaction.getTable("class_RecognizeAction");
    }

    /**
     * The checks run in this order: the table exists, it has exactly four columns, and then each
     * field's presence, type and nullability, plus the primary key and search index for actionId.
     * The first failure throws RealmMigrationNeededException with the file path. On success, the
     * column info is returned.
     */
    public static RecognizeActionColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RecognizeAction")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RecognizeAction class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RecognizeAction");
        final long columnCount = table.getColumnCount();
        // An extra column fails here even when all four expected columns are present.
        if (columnCount != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + columnCount);
        }
        // Keying by column name lets the presence and type checks below ignore column order.
        final Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks, because the nullability checks below use its indices.
        final RecognizeActionColumnInfo columnInfo = new RecognizeActionColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("actionId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'actionId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("actionId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'actionId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.actionIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'actionId' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'actionId' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares the primary-key column index with the index of the actionId column, so a key on
        // any other column fails.
        if (table.getPrimaryKey() != table.getColumnIndex("actionId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'actionId' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("actionId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'actionId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("picUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'picUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("picUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'picUrl' in existing Realm file.");
        }
        // This check is the opposite of the one for actionId: a non-nullable picUrl column fails,
        // because the model field is nullable.
        if (!table.isColumnNullable(columnInfo.picUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'picUrl' is required. Either set @Required to field 'picUrl' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("state")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'state' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("state") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'state' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.stateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'state' is required. Either set @Required to field 'state' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("bookcount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'bookcount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bookcount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'bookcount' in existing Realm file.");
        }
        // bookcount must not be nullable, because the model field is a primitive int.
        if (table.isColumnNullable(columnInfo.bookcountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'bookcount' does support null values in the existing Realm file. Use corresponding boxed type for field 'bookcount' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        // Must stay equal to the table-name literal used in initTable and validateTable.
        return "class_RecognizeAction";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * When update is true and the JSON has a non-null actionId, an existing row with that key is
     * wrapped; otherwise a new object is created. Then only the keys present in the JSON are
     * applied, and absent keys leave the row unchanged. Example: with update true,
     * {"actionId":"a1","bookcount":3} and an existing row a1, only bookcount becomes 3, and picUrl
     * and state keep their old values.
     */
    public static RecognizeAction createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RecognizeAction obj = null;
        if (update) {
            Table table = realm.getTable(RecognizeAction.class);
            long pkColumnIndex = table.getPrimaryKey();
            // JSONObject.isNull is also true for a missing key, so the lookup is skipped when
            // actionId is absent.
            if (!json.isNull("actionId")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("actionId"));
                if (rowIndex != TableOrView.NO_MATCH) {
                    // The existing row is wrapped directly by setting realm and row, so no new row
                    // is added.
                    obj = new RecognizeActionRealmProxy(realm.schema.getColumnInfo(RecognizeAction.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // With no matched row, the JSON's actionId, even an explicit null, becomes the
            // primary-key argument; without the key, createObject gets none.
            if (json.has("actionId")) {
                if (json.isNull("actionId")) {
                    obj = realm.createObject(RecognizeAction.class, null);
                } else {
                    obj = realm.createObject(RecognizeAction.class, json.getString("actionId"));
                }
            } else {
                obj = realm.createObject(RecognizeAction.class);
            }
        }
        // actionId is written again even on a matched or newly created row. A JSON null reaches
        // setActionId, which throws IllegalArgumentException.
        if (json.has("actionId")) {
            if (json.isNull("actionId")) {
                obj.setActionId(null);
            } else {
                obj.setActionId(json.getString("actionId"));
            }
        }
        if (json.has("picUrl")) {
            if (json.isNull("picUrl")) {
                obj.setPicUrl(null);
            } else {
                obj.setPicUrl(json.getString("picUrl"));
            }
        }
        if (json.has("state")) {
            if (json.isNull("state")) {
                obj.setState(null);
            } else {
                obj.setState(json.getString("state"));
            }
        }
        if (json.has("bookcount")) {
            if (json.isNull("bookcount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field bookcount to null.");
            } else {
                // json.getInt throws JSONException if the value cannot be read as an int.
                obj.setBookcount(json.getInt("bookcount"));
            }
        }
        return obj;
    }

    /**
     * Always creates a new object without a primary-key argument and never looks up an existing
     * row. Fields are set in stream order, and unknown names are skipped.
     */
    public static RecognizeAction createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RecognizeAction obj = realm.createObject(RecognizeAction.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("actionId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed so that the reader is positioned at the next
                    // name.
                    reader.skipValue();
                    obj.setActionId(null);
                } else {
                    obj.setActionId(reader.nextString());
                }
            } else if (name.equals("picUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPicUrl(null);
                } else {
                    obj.setPicUrl(reader.nextString());
                }
            } else if (name.equals("state")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setState(null);
                } else {
                    obj.setState(reader.nextString());
                }
            } else if (name.equals("bookcount")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the exception is thrown.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field bookcount to null.");
                } else {
                    obj.setBookcount(reader.nextInt());
                }
            } else {
                // Skipping the value of an unknown name keeps the name/value pairing in step.
                reader.skipValue();
            }
        }
        // Reached only after every name in the object has been handled.
        reader.endObject();
        return obj;
    }

    /**
     * An object already owned by a realm with the same path is returned unchanged. With update,
     * its actionId is looked up: a match is updated in place, and no match falls back to copy. The
     * cache maps each source object to its managed counterpart.
     */
    public static RecognizeAction copyOrUpdate(Realm realm, RecognizeAction object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Realms are compared by file path, not by instance.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RecognizeAction realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RecognizeAction.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null primary key is rejected only on the update path. The copy path passes the
            // value to createObject unchecked.
            if (object.getActionId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getActionId());
            if (rowIndex != TableOrView.NO_MATCH) {
                realmObject = new RecognizeActionRealmProxy(realm.schema.getColumnInfo(RecognizeAction.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // With no matching row, the copy branch below creates a new one, and update is
                // still passed on to copy.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static RecognizeAction copy(Realm realm, RecognizeAction newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // The row is created with the primary key and registered in the cache before its fields
        // are filled. Then all four fields, actionId included, are copied over.
        RecognizeAction realmObject = realm.createObject(RecognizeAction.class, newObject.getActionId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setActionId(newObject.getActionId());
        realmObject.setPicUrl(newObject.getPicUrl());
        realmObject.setState(newObject.getState());
        realmObject.setBookcount(newObject.getBookcount());
        return realmObject;
    }

    /**
     * Builds a plain RecognizeAction from a managed one. It returns null for null input or when
     * currentDepth exceeds maxDepth. The cache records each copy with the smallest depth at which
     * it was reached.
     */
    public static RecognizeAction createDetachedCopy(RecognizeAction realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject  = cache.get(realmObject);
        RecognizeAction unmanagedObject;
        // Example: first copied at depth 2 and then reached at depth 1, the cached copy is
        // refilled and minDepth becomes 1. Reached again at depth 3, 3 >= 1, so the cached copy is
        // returned untouched.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RecognizeAction)cachedObject.object;
            }
            unmanagedObject = (RecognizeAction)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new RecognizeAction();
            cache.put(realmObject, new CacheData<RealmObject>(currentDepth, unmanagedObject));
        }
        // Reading from the managed object means each getter runs its own realm validity check.
        unmanagedObject.setActionId(realmObject.getActionId());
        unmanagedObject.setPicUrl(realmObject.getPicUrl());
        unmanagedObject.setState(realmObject.getState());
        unmanagedObject.setBookcount(realmObject.getBookcount());
        return unmanagedObject;
    }

    /**
     * Copies the three non-key fields onto the existing row. actionId is left alone, because the
     * row was found by that value. The cache is not touched here.
     */
    static RecognizeAction update(Realm realm, RecognizeAction realmObject, RecognizeAction newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setPicUrl(newObject.getPicUrl());
        realmObject.setState(newObject.getState());
        realmObject.setBookcount(newObject.getBookcount());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object yields a fixed string instead of a row read.
        if (!isValid()) {
            return "Invalid object";
        }
        // Example output: RecognizeAction =
        // [{actionId:a1},{picUrl:null},{state:done},{bookcount:3}]; null strings print as null.
        StringBuilder stringBuilder = new StringBuilder("RecognizeAction = [");
        stringBuilder.append("{actionId:");
        stringBuilder.append(getActionId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{picUrl:");
        stringBuilder.append(getPicUrl() != null ? getPicUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{state:");
        stringBuilder.append(getState() != null ? getState() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookcount:");
        stringBuilder.append(getBookcount());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Identity depends on the realm path, table name and row index, not on field values, so
        // two proxies of the same row hash alike. These calls do not check validity first.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by xoring its high and low halves. For example,
        // index 5 gives 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the exact class check, an unmanaged RecognizeAction never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RecognizeActionRealmProxy aRecognizeAction = (RecognizeActionRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRecognizeAction.realm.getPath();
        // The path comparison is null-safe: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRecognizeAction.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // A matching path and table still differ when the rows differ, consistent with hashCode.
        if (row.getIndex() != aRecognizeAction.row.getIndex()) return false;

        return true;
    }

}
