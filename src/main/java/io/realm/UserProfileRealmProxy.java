/*
 * Binds the UserProfile model to one row of a Realm table. Each getter and setter reads or writes
 * a single column of that row, using the column indices held in UserProfileColumnInfo, and each
 * first checks that the owning Realm is still usable. Static helpers do the rest of the work:
 * build or check the "class_UserProfile" table schema, turn JSON objects or JSON streams into
 * managed rows, copy unmanaged objects into a Realm or merge them into an existing row found by
 * the "userid" primary key, and build detached copies down to a chosen depth. The shelfInfos link
 * list ties each profile to ShelfInfo rows, so the copy, update, JSON and detach helpers pass each
 * list element to the matching ShelfInfoRealmProxy helper, sharing one cache map with it across
 * the whole object graph. validateTable returns the UserProfileColumnInfo that the constructor
 * expects, so it supplies the indices every accessor depends on.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.midevo.bookshelf.db.obj.ShelfInfo;
import com.midevo.bookshelf.db.obj.UserProfile;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileRealmProxy extends com.midevo.bookshelf.db.obj.UserProfile
    implements RealmObjectProxy {

    /**
     * Field names listed in the same order as the columns that initTable adds. The list is wrapped
     * as unmodifiable, so callers of getFieldNames share one instance and cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("username");
        fieldNames.add("mobile_number");
        fieldNames.add("userid");
        fieldNames.add("avatar");
        fieldNames.add("openid");
        fieldNames.add("type");
        fieldNames.add("test");
        fieldNames.add("sex");
        fieldNames.add("city");
        fieldNames.add("level");
        fieldNames.add("ab_strategy");
        fieldNames.add("source");
        fieldNames.add("shelfInfos");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices looked up in the table by name. Every accessor reads its column through these
     * rather than through fixed positions, so the proxy follows whatever order the columns have in
     * the file.
     */
    private final UserProfileColumnInfo columnInfo;
    /**
     * Built on the first getShelfInfos call and returned as is on every later call on this proxy.
     */
    private RealmList<com.midevo.bookshelf.db.obj.ShelfInfo> shelfInfosRealmList;

    /**
     * The argument is cast to UserProfileColumnInfo, so passing column info for any other class
     * fails here with a ClassCastException. The realm and row fields come from the superclass and
     * must be set by the caller after construction, as createOrUpdateUsingJsonObject and
     * copyOrUpdate do; no accessor can run before that.
     */
    UserProfileRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (UserProfileColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public String getUsername() {
        // Every accessor in this class calls checkIfValid before touching the row, so a Realm that
        // fails that check is reported before any column is read or written.
        this.realm.checkIfValid();
        return (String) this.row.getString(columnInfo.usernameIndex);
    }

    @Override
    public void setUsername(String value) {
        this.realm.checkIfValid();
        // username is created as a nullable column (initTable passes true), so null is stored as a
        // null cell rather than rejected. The other String setters follow this same rule, except
        // the one for userid.
        if (value == null) {
            this.row.setNull(columnInfo.usernameIndex);
        } else {
            this.row.setString(columnInfo.usernameIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getMobile_number() {
        this.realm.checkIfValid();
        return (String) this.row.getString(columnInfo.mobile_numberIndex);
    }

    @Override
    public void setMobile_number(String value) {
        this.realm.checkIfValid();
        if (value == null) {
            this.row.setNull(columnInfo.mobile_numberIndex);
        } else {
            this.row.setString(columnInfo.mobile_numberIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getUserid() {
        this.realm.checkIfValid();
        return (String) this.row.getString(columnInfo.useridIndex);
    }

    @Override
    public void setUserid(String value) {
        this.realm.checkIfValid();
        // userid is the primary key and is created non-nullable, so null is refused before any
        // write. The copy and JSON helpers send the key through this setter too, so they get the
        // same exception.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field userid to null.");
        } else {
            this.row.setString(columnInfo.useridIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getAvatar() {
        this.realm.checkIfValid();
        return (String) this.row.getString(columnInfo.avatarIndex);
    }

    @Override
    public void setAvatar(String value) {
        this.realm.checkIfValid();
        if (value == null) {
            this.row.setNull(columnInfo.avatarIndex);
        } else {
            this.row.setString(columnInfo.avatarIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getOpenid() {
        this.realm.checkIfValid();
        return (String) this.row.getString(columnInfo.openidIndex);
    }

    @Override
    public void setOpenid(String value) {
        this.realm.checkIfValid();
        if (value == null) {
            this.row.setNull(columnInfo.openidIndex);
        } else {
            this.row.setString(columnInfo.openidIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getType() {
        this.realm.checkIfValid();
        return (String) this.row.getString(columnInfo.typeIndex);
    }

    @Override
    public void setType(String value) {
        this.realm.checkIfValid();
        if (value == null) {
            this.row.setNull(columnInfo.typeIndex);
        } else {
            this.row.setString(columnInfo.typeIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getTest() {
        this.realm.checkIfValid();
        return (String) this.row.getString(columnInfo.testIndex);
    }

    @Override
    public void setTest(String value) {
        this.realm.checkIfValid();
        if (value == null) {
            this.row.setNull(columnInfo.testIndex);
        } else {
            this.row.setString(columnInfo.testIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getSex() {
        this.realm.checkIfValid();
        return (String) this.row.getString(columnInfo.sexIndex);
    }

    @Override
    public void setSex(String value) {
        this.realm.checkIfValid();
        if (value == null) {
            this.row.setNull(columnInfo.sexIndex);
        } else {
            this.row.setString(columnInfo.sexIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getCity() {
        this.realm.checkIfValid();
        return (String) this.row.getString(columnInfo.cityIndex);
    }

    @Override
    public void setCity(String value) {
        this.realm.checkIfValid();
        if (value == null) {
            this.row.setNull(columnInfo.cityIndex);
        } else {
            this.row.setString(columnInfo.cityIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int getLevel() {
        this.realm.checkIfValid();
        // The column holds a 64-bit integer and the cast keeps only its low 32 bits. If other code
        // stored a value outside the int range, it comes back wrapped: a stored 4294967297 (2^32 +
        // 1) reads as 1.
        return (int) this.row.getLong(columnInfo.levelIndex);
    }

    @Override
    public void setLevel(int value) {
        this.realm.checkIfValid();
        // Widening an int to a long is exact, so every value written through this setter reads
        // back unchanged from getLevel.
        this.row.setLong(columnInfo.levelIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getAb_strategy() {
        this.realm.checkIfValid();
        return (String) this.row.getString(columnInfo.ab_strategyIndex);
    }

    @Override
    public void setAb_strategy(String value) {
        this.realm.checkIfValid();
        if (value == null) {
            this.row.setNull(columnInfo.ab_strategyIndex);
        } else {
            this.row.setString(columnInfo.ab_strategyIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getSource() {
        this.realm.checkIfValid();
        return (String) this.row.getString(columnInfo.sourceIndex);
    }

    @Override
    public void setSource(String value) {
        this.realm.checkIfValid();
        if (value == null) {
            this.row.setNull(columnInfo.sourceIndex);
        } else {
            this.row.setString(columnInfo.sourceIndex, value);
        }
    }

    @Override
    public RealmList<com.midevo.bookshelf.db.obj.ShelfInfo> getShelfInfos() {
        this.realm.checkIfValid();
        // use the cached value if available
        if (shelfInfosRealmList != null) {
            return shelfInfosRealmList;
        } else {
            // The RealmList wraps the row's LinkView together with this Realm, so changes made
            // through the returned list act on the link column itself.
            LinkView linkView = this.row.getLinkList(columnInfo.shelfInfosIndex);
            shelfInfosRealmList = new RealmList<com.midevo.bookshelf.db.obj.ShelfInfo>(com.midevo.bookshelf.db.obj.ShelfInfo.class, linkView, this.realm);
            return shelfInfosRealmList;
        }
    }

    @Override
    public void setShelfInfos(RealmList<com.midevo.bookshelf.db.obj.ShelfInfo> value) {
        this.realm.checkIfValid();
        // The existing links are removed before any new element is checked. If an element is
        // rejected partway through, the column keeps only the elements added before it. Example: a
        // three-item value whose second item is invalid leaves exactly one link.
        LinkView links = this.row.getLinkList(columnInfo.shelfInfosIndex);
        links.clear();
        // Because the clear has already run, a null argument leaves the list empty rather than
        // unchanged.
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            // Only objects that pass isValid have a usable row whose index can be linked. Any
            // other element stops the loop with an exception.
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // The Realm instances are compared by reference, so an object held by a different
            // Realm instance is refused even when both instances open the same file.
            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the target row's index is stored. The link refers to that row in the ShelfInfo
            // table that initTable connected to this column.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the table and all 13 columns only when the table is absent. An existing table is
     * returned without any schema check; checking it is the job of validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_UserProfile")) {
            Table table = transaction.getTable("class_UserProfile");
            table.addColumn(RealmFieldType.STRING, "username", true);
            table.addColumn(RealmFieldType.STRING, "mobile_number", true);
            table.addColumn(RealmFieldType.STRING, "userid", false);
            table.addColumn(RealmFieldType.STRING, "avatar", true);
            table.addColumn(RealmFieldType.STRING, "openid", true);
            table.addColumn(RealmFieldType.STRING, "type", true);
            table.addColumn(RealmFieldType.STRING, "test", true);
            table.addColumn(RealmFieldType.STRING, "sex", true);
            table.addColumn(RealmFieldType.STRING, "city", true);
            table.addColumn(RealmFieldType.INTEGER, "level", false);
            table.addColumn(RealmFieldType.STRING, "ab_strategy", true);
            table.addColumn(RealmFieldType.STRING, "source", true);
            // A link column needs its target table to exist when it is added, so the ShelfInfo
            // table is created first if it is missing.
            if (!transaction.hasTable("class_ShelfInfo")) {
                ShelfInfoRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "shelfInfos", transaction.getTable("class_ShelfInfo"));
            // The search index and the primary key both go on userid. That is the column the
            // update paths of copyOrUpdate and createOrUpdateUsingJsonObject search with
            // findFirstString.
            table.addSearchIndex(table.getColumnIndex("userid"));
            table.setPrimaryKey("userid");
            return table;
        }
        // The branch above always returns, so this line is reached only when the table already
        // exists.
        return transaction.getTable("class_UserProfile");
    }

    /**
     * Checks an existing table against the model one field at a time and returns the resolved
     * column indices. Every mismatch throws RealmMigrationNeededException carrying the file path,
     * and the checks run in a fixed order, so only the first failure is reported.
     */
    public static UserProfileColumnInfo validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_UserProfile")) {
            Table table = transaction.getTable("class_UserProfile");
            // The count must be exactly 13, so one extra column fails the check just as a missing
            // one does.
            if (table.getColumnCount() != 13) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 13 but was " + table.getColumnCount());
            }
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            // Reads the names and types of columns 0 to 12 into a map. The count check above
            // ensures these indices exist.
            for (long i = 0; i < 13; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // Built before the per-field checks because the nullability checks that follow look up
            // column indices through it.
            final UserProfileColumnInfo columnInfo = new UserProfileColumnInfo(transaction.getPath(), table);

            if (!columnTypes.containsKey("username")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'username' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("username") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'username' in existing Realm file.");
            }
            // Every String field except userid must stay nullable in the file, to match the true
            // flag that initTable uses when it creates these columns.
            if (!table.isColumnNullable(columnInfo.usernameIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'username' is required. Either set @Required to field 'username' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("mobile_number")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mobile_number' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("mobile_number") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mobile_number' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.mobile_numberIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mobile_number' is required. Either set @Required to field 'mobile_number' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("userid")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("userid") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'userid' in existing Realm file.");
            }
            // userid follows the opposite rule: a nullable column fails the check because
            // initTable creates the key column as non-nullable.
            if (table.isColumnNullable(columnInfo.useridIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'userid' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'userid' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            // getPrimaryKey returns a column index, so this compares it with the index of the
            // column named userid. A table whose key is on any other column fails.
            if (table.getPrimaryKey() != table.getColumnIndex("userid")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'userid' in existing Realm file. Add @PrimaryKey.");
            }
            // The search index is required as well as the primary key, to match the addSearchIndex
            // call in initTable.
            if (!table.hasSearchIndex(table.getColumnIndex("userid"))) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'userid' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
            if (!columnTypes.containsKey("avatar")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'avatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("avatar") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'avatar' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.avatarIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'avatar' is required. Either set @Required to field 'avatar' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("openid")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'openid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("openid") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'openid' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.openidIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'openid' is required. Either set @Required to field 'openid' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("type")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("type") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'type' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.typeIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'type' is required. Either set @Required to field 'type' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("test")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'test' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("test") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'test' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.testIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'test' is required. Either set @Required to field 'test' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("sex")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sex' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("sex") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sex' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.sexIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sex' is required. Either set @Required to field 'sex' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("city")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'city' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("city") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'city' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.cityIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'city' is required. Either set @Required to field 'city' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("level")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'level' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("level") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'level' in existing Realm file.");
            }
            // level is a primitive int in the model, so a column that accepts null does not match
            // it and is rejected.
            if (table.isColumnNullable(columnInfo.levelIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'level' does support null values in the existing Realm file. Use corresponding boxed type for field 'level' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("ab_strategy")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ab_strategy' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("ab_strategy") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'ab_strategy' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.ab_strategyIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'ab_strategy' is required. Either set @Required to field 'ab_strategy' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("source")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'source' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("source") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'source' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.sourceIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'source' is required. Either set @Required to field 'source' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            // The link field's messages are shorter than the others, but the check follows the
            // same pattern: the column must exist and be of type LIST.
            if (!columnTypes.containsKey("shelfInfos")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'shelfInfos'");
            }
            if (columnTypes.get("shelfInfos") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ShelfInfo' for field 'shelfInfos'");
            }
            // The link target must exist as its own table before the link column's target can be
            // compared with it.
            if (!transaction.hasTable("class_ShelfInfo")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ShelfInfo' for field 'shelfInfos'");
            }
            Table table_2 = transaction.getTable("class_ShelfInfo");
            // The column's link target and the current ShelfInfo table are compared by schema, so
            // a link to a table with a different layout fails even though the link column itself
            // has the right type.
            if (!table.getLinkTarget(columnInfo.shelfInfosIndex).hasSameSchema(table_2)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'shelfInfos': '" + table.getLinkTarget(columnInfo.shelfInfosIndex).getName() + "' expected - was '" + table_2.getName() + "'");
            }
            return columnInfo;
        }
        // A file that has no UserProfile table at all is also reported as needing migration,
        // rather than being given a new table here.
        throw new RealmMigrationNeededException(transaction.getPath(), "The UserProfile class is missing from the schema for this Realm.");
    }

    /**
     * The same table name that initTable and validateTable look up.
     */
    public static String getTableName() {
        return "class_UserProfile";
    }

    /**
     * Returns the shared unmodifiable list itself. No copy is made.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * In update mode, an existing row with the same userid is reused; otherwise a new object is
     * created, keyed by the JSON's userid when that key is present. Keys missing from the JSON
     * leave their columns untouched. An explicit null clears a nullable column, but userid and
     * level reject null, through setUserid and an explicit throw respectively.
     */
    @SuppressWarnings("cast")
    public static com.midevo.bookshelf.db.obj.UserProfile createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.midevo.bookshelf.db.obj.UserProfile obj = null;
        if (update) {
            Table table = realm.getTable(com.midevo.bookshelf.db.obj.UserProfile.class);
            long pkColumnIndex = table.getPrimaryKey();
            // In org.json, isNull is true both for a missing key and for a JSON null, so either
            // case skips the lookup and goes on to create a new object below.
            if (!json.isNull("userid")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("userid"));
                if (rowIndex != -1L) {
                    // Wraps the found row in a new proxy. realm and row are assigned by hand
                    // because the constructor takes only column info.
                    obj = new UserProfileRealmProxy(realm.schema.getColumnInfo(UserProfile.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // Example: {"userid":"u1"} with update false creates a row keyed "u1". JSON with no
            // userid key at all goes through the one-argument createObject.
            if (json.has("userid")) {
                if (json.isNull("userid")) {
                    obj = realm.createObject(com.midevo.bookshelf.db.obj.UserProfile.class, null);
                } else {
                    obj = realm.createObject(com.midevo.bookshelf.db.obj.UserProfile.class, json.getString("userid"));
                }
            } else {
                obj = realm.createObject(com.midevo.bookshelf.db.obj.UserProfile.class);
            }
        }
        if (json.has("username")) {
            if (json.isNull("username")) {
                obj.setUsername(null);
            } else {
                obj.setUsername((String) json.getString("username"));
            }
        }
        if (json.has("mobile_number")) {
            if (json.isNull("mobile_number")) {
                obj.setMobile_number(null);
            } else {
                obj.setMobile_number((String) json.getString("mobile_number"));
            }
        }
        // For a non-null key this writes the same string that was just used to find or create the
        // row. A null userid that reaches this point throws from setUserid.
        if (json.has("userid")) {
            if (json.isNull("userid")) {
                obj.setUserid(null);
            } else {
                obj.setUserid((String) json.getString("userid"));
            }
        }
        if (json.has("avatar")) {
            if (json.isNull("avatar")) {
                obj.setAvatar(null);
            } else {
                obj.setAvatar((String) json.getString("avatar"));
            }
        }
        if (json.has("openid")) {
            if (json.isNull("openid")) {
                obj.setOpenid(null);
            } else {
                obj.setOpenid((String) json.getString("openid"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                obj.setType(null);
            } else {
                obj.setType((String) json.getString("type"));
            }
        }
        if (json.has("test")) {
            if (json.isNull("test")) {
                obj.setTest(null);
            } else {
                obj.setTest((String) json.getString("test"));
            }
        }
        if (json.has("sex")) {
            if (json.isNull("sex")) {
                obj.setSex(null);
            } else {
                obj.setSex((String) json.getString("sex"));
            }
        }
        if (json.has("city")) {
            if (json.isNull("city")) {
                obj.setCity(null);
            } else {
                obj.setCity((String) json.getString("city"));
            }
        }
        // level has no null form, so an explicit null throws instead of clearing the column. A
        // missing key leaves the current value in place.
        if (json.has("level")) {
            if (json.isNull("level")) {
                throw new IllegalArgumentException("Trying to set non-nullable field level to null.");
            } else {
                obj.setLevel((int) json.getInt("level"));
            }
        }
        if (json.has("ab_strategy")) {
            if (json.isNull("ab_strategy")) {
                obj.setAb_strategy(null);
            } else {
                obj.setAb_strategy((String) json.getString("ab_strategy"));
            }
        }
        if (json.has("source")) {
            if (json.isNull("source")) {
                obj.setSource(null);
            } else {
                obj.setSource((String) json.getString("source"));
            }
        }
        if (json.has("shelfInfos")) {
            // setShelfInfos(null) removes every existing link, so an explicit null empties the
            // list.
            if (json.isNull("shelfInfos")) {
                obj.setShelfInfos(null);
            } else {
                // The existing links are cleared first, so the JSON array replaces the list
                // instead of adding to it. Each element is turned into a ShelfInfo by
                // ShelfInfoRealmProxy, using the same update flag, and is then appended in array
                // order.
                obj.getShelfInfos().clear();
                JSONArray array = json.getJSONArray("shelfInfos");
                for (int i = 0; i < array.length(); i++) {
                    com.midevo.bookshelf.db.obj.ShelfInfo item = ShelfInfoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getShelfInfos().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the reader and always creates a new row. It never looks up an
     * existing one, and the row is created without a key, so userid is set only if the stream
     * contains it. The reader must be positioned at the start of an object, and it is left just
     * past that object's closing brace.
     */
    @SuppressWarnings("cast")
    public static com.midevo.bookshelf.db.obj.UserProfile createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is created before any name is read, so the one-argument createObject is used
        // and userid can only be written later, through its setter.
        com.midevo.bookshelf.db.obj.UserProfile obj = realm.createObject(com.midevo.bookshelf.db.obj.UserProfile.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("username")) {
                // A null token must still be consumed with skipValue; otherwise the next nextName
                // call would land on the null value rather than on a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setUsername(null);
                } else {
                    obj.setUsername((String) reader.nextString());
                }
            } else if (name.equals("mobile_number")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMobile_number(null);
                } else {
                    obj.setMobile_number((String) reader.nextString());
                }
            } else if (name.equals("userid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setUserid(null);
                } else {
                    obj.setUserid((String) reader.nextString());
                }
            } else if (name.equals("avatar")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAvatar(null);
                } else {
                    obj.setAvatar((String) reader.nextString());
                }
            } else if (name.equals("openid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setOpenid(null);
                } else {
                    obj.setOpenid((String) reader.nextString());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setType(null);
                } else {
                    obj.setType((String) reader.nextString());
                }
            } else if (name.equals("test")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTest(null);
                } else {
                    obj.setTest((String) reader.nextString());
                }
            } else if (name.equals("sex")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSex(null);
                } else {
                    obj.setSex((String) reader.nextString());
                }
            } else if (name.equals("city")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCity(null);
                } else {
                    obj.setCity((String) reader.nextString());
                }
            } else if (name.equals("level")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token was consumed first, but the exception still ends parsing, and
                    // the object created above is left with whatever fields were read before this
                    // point.
                    throw new IllegalArgumentException("Trying to set non-nullable field level to null.");
                } else {
                    obj.setLevel((int) reader.nextInt());
                }
            } else if (name.equals("ab_strategy")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAb_strategy(null);
                } else {
                    obj.setAb_strategy((String) reader.nextString());
                }
            } else if (name.equals("source")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSource(null);
                } else {
                    obj.setSource((String) reader.nextString());
                }
            } else if (name.equals("shelfInfos")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setShelfInfos(null);
                } else {
                    // Each ShelfInfoRealmProxy.createUsingJsonStream call consumes one object from
                    // the array, and the loop runs until the array is exhausted. Items are
                    // appended in stream order.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.midevo.bookshelf.db.obj.ShelfInfo item = ShelfInfoRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getShelfInfos().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Names this class does not know have their whole value skipped, including nested
                // objects or arrays, so extra JSON keys are ignored.
                reader.skipValue();
            }
        }
        // Matches the beginObject call above and consumes the closing brace of this profile's
        // object.
        reader.endObject();
        return obj;
    }

    /**
     * An object already bound to a Realm with the same path is returned unchanged, with no copy
     * and no cache entry. Otherwise, with update true, the userid is looked up: a found row is
     * overwritten through update, and a missing row falls back to copy. Example: update true with
     * userid "u1" absent from the table sets canUpdate to false, and copy creates a new row keyed
     * "u1".
     */
    public static com.midevo.bookshelf.db.obj.UserProfile copyOrUpdate(Realm realm, com.midevo.bookshelf.db.obj.UserProfile object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        com.midevo.bookshelf.db.obj.UserProfile realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.midevo.bookshelf.db.obj.UserProfile.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The null check runs only in update mode. With update false, the key goes straight to
            // createObject in copy.
            if (object.getUserid() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getUserid());
            if (rowIndex != -1L) {
                realmObject = new UserProfileRealmProxy(realm.schema.getColumnInfo(UserProfile.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The found row is put in the shared cache before update runs, so any later lookup
                // of this source object during the same copy finds this proxy.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            // The original update flag is passed on, so ShelfInfo items copied from here still use
            // update mode when it was requested.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source object's userid and copies every column into it. The
     * cache entry is added right after creation, before the link list is walked, so reaching the
     * same source object again during this copy returns this row instead of creating a second one.
     */
    public static com.midevo.bookshelf.db.obj.UserProfile copy(Realm realm, com.midevo.bookshelf.db.obj.UserProfile newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        com.midevo.bookshelf.db.obj.UserProfile realmObject = realm.createObject(com.midevo.bookshelf.db.obj.UserProfile.class, newObject.getUserid());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setUsername(newObject.getUsername());
        realmObject.setMobile_number(newObject.getMobile_number());
        // This writes the same key that was just passed to createObject, so the row keeps that
        // key.
        realmObject.setUserid(newObject.getUserid());
        realmObject.setAvatar(newObject.getAvatar());
        realmObject.setOpenid(newObject.getOpenid());
        realmObject.setType(newObject.getType());
        realmObject.setTest(newObject.getTest());
        realmObject.setSex(newObject.getSex());
        realmObject.setCity(newObject.getCity());
        realmObject.setLevel(newObject.getLevel());
        realmObject.setAb_strategy(newObject.getAb_strategy());
        realmObject.setSource(newObject.getSource());

        RealmList<com.midevo.bookshelf.db.obj.ShelfInfo> shelfInfosList = newObject.getShelfInfos();
        // A null source list leaves the new row's list as createObject made it.
        if (shelfInfosList != null) {
            RealmList<com.midevo.bookshelf.db.obj.ShelfInfo> shelfInfosRealmList = realmObject.getShelfInfos();
            for (int i = 0; i < shelfInfosList.size(); i++) {
                com.midevo.bookshelf.db.obj.ShelfInfo shelfInfosItem = shelfInfosList.get(i);
                // Shelf items already copied earlier in this copy are reused from the cache, so an
                // item that appears twice, or that is shared with another profile in the same
                // copy, links to a single row. Example: a source list [a, a] yields two links to
                // one copied row.
                ShelfInfo cachedShelfInfo = (ShelfInfo) cache.get(shelfInfosItem);
                if (cachedShelfInfo != null) {
                    shelfInfosRealmList.add(cachedShelfInfo);
                } else {
                    shelfInfosRealmList.add(ShelfInfoRealmProxy.copyOrUpdate(realm, shelfInfosList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Builds an unmanaged UserProfile holding the row's current values, copying ShelfInfo links at
     * most maxDepth levels below the top call. It returns null past maxDepth or for null input.
     * The cache maps each managed object to its copy and to the shallowest depth at which that
     * copy was filled.
     */
    public static com.midevo.bookshelf.db.obj.UserProfile createDetachedCopy(com.midevo.bookshelf.db.obj.UserProfile realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        com.midevo.bookshelf.db.obj.UserProfile standaloneObject;
        RealmObjectProxy.CacheData<com.midevo.bookshelf.db.obj.UserProfile> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                // Example with maxDepth 2: an object first reached at depth 2 is given a null
                // list. Reached again at depth 1, its minDepth drops to 1 and the same instance is
                // filled again, this time with its list copied one level deeper.
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new com.midevo.bookshelf.db.obj.UserProfile();
            // Entered before the links are walked, so a chain of links that leads back to this row
            // reuses this copy instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.setUsername(realmObject.getUsername());
        standaloneObject.setMobile_number(realmObject.getMobile_number());
        standaloneObject.setUserid(realmObject.getUserid());
        standaloneObject.setAvatar(realmObject.getAvatar());
        standaloneObject.setOpenid(realmObject.getOpenid());
        standaloneObject.setType(realmObject.getType());
        standaloneObject.setTest(realmObject.getTest());
        standaloneObject.setSex(realmObject.getSex());
        standaloneObject.setCity(realmObject.getCity());
        standaloneObject.setLevel(realmObject.getLevel());
        standaloneObject.setAb_strategy(realmObject.getAb_strategy());
        standaloneObject.setSource(realmObject.getSource());

        // Deep copy of shelfInfos
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null, not to an empty list, and no ShelfInfo
            // rows are read.
            standaloneObject.setShelfInfos(null);
        } else {
            RealmList<com.midevo.bookshelf.db.obj.ShelfInfo> managedshelfInfosList = realmObject.getShelfInfos();
            RealmList<com.midevo.bookshelf.db.obj.ShelfInfo> standaloneshelfInfosList = new RealmList<com.midevo.bookshelf.db.obj.ShelfInfo>();
            // The new list is attached before it is filled, so the object already holds it while
            // the items are copied into it.
            standaloneObject.setShelfInfos(standaloneshelfInfosList);
            int nextDepth = currentDepth + 1;
            int size = managedshelfInfosList.size();
            for (int i = 0 ; i < size ; i++) {
                // Each item is copied one level deeper using the same cache, so a ShelfInfo
                // reached along several paths keeps a single copy.
                com.midevo.bookshelf.db.obj.ShelfInfo item = ShelfInfoRealmProxy.createDetachedCopy(managedshelfInfosList.get(i), nextDepth, maxDepth, cache);
                standaloneshelfInfosList.add(item);
            }
        }
        return standaloneObject;
    }

    /**
     * Overwrites every column of an existing row except userid, which is the key the row was found
     * by and so already matches. The link list is cleared and rebuilt from newObject, so a null
     * source list leaves the row with no links.
     */
    static com.midevo.bookshelf.db.obj.UserProfile update(Realm realm, com.midevo.bookshelf.db.obj.UserProfile realmObject, com.midevo.bookshelf.db.obj.UserProfile newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setUsername(newObject.getUsername());
        realmObject.setMobile_number(newObject.getMobile_number());
        realmObject.setAvatar(newObject.getAvatar());
        realmObject.setOpenid(newObject.getOpenid());
        realmObject.setType(newObject.getType());
        realmObject.setTest(newObject.getTest());
        realmObject.setSex(newObject.getSex());
        realmObject.setCity(newObject.getCity());
        realmObject.setLevel(newObject.getLevel());
        realmObject.setAb_strategy(newObject.getAb_strategy());
        realmObject.setSource(newObject.getSource());
        RealmList<com.midevo.bookshelf.db.obj.ShelfInfo> shelfInfosList = newObject.getShelfInfos();
        RealmList<com.midevo.bookshelf.db.obj.ShelfInfo> shelfInfosRealmList = realmObject.getShelfInfos();
        // Cleared before the rebuild, so the old links never survive alongside the new ones.
        shelfInfosRealmList.clear();
        if (shelfInfosList != null) {
            for (int i = 0; i < shelfInfosList.size(); i++) {
                com.midevo.bookshelf.db.obj.ShelfInfo shelfInfosItem = shelfInfosList.get(i);
                ShelfInfo cachedShelfInfo = (ShelfInfo) cache.get(shelfInfosItem);
                if (cachedShelfInfo != null) {
                    shelfInfosRealmList.add(cachedShelfInfo);
                } else {
                    // update is reached only from copyOrUpdate when update is true, so passing
                    // true here keeps nested items in the same mode.
                    shelfInfosRealmList.add(ShelfInfoRealmProxy.copyOrUpdate(realm, shelfInfosList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // Gives a fixed text instead of reading columns, since every getter would fail its
        // checkIfValid call on an invalid object.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UserProfile = [");
        stringBuilder.append("{username:");
        stringBuilder.append(getUsername() != null ? getUsername() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mobile_number:");
        stringBuilder.append(getMobile_number() != null ? getMobile_number() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userid:");
        // userid is appended with no "null" fallback because its column cannot hold null.
        stringBuilder.append(getUserid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatar:");
        stringBuilder.append(getAvatar() != null ? getAvatar() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openid:");
        stringBuilder.append(getOpenid() != null ? getOpenid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType() != null ? getType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{test:");
        stringBuilder.append(getTest() != null ? getTest() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sex:");
        stringBuilder.append(getSex() != null ? getSex() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{city:");
        stringBuilder.append(getCity() != null ? getCity() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{level:");
        // level is a primitive int, so it is always printed as a number.
        stringBuilder.append(getLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ab_strategy:");
        stringBuilder.append(getAb_strategy() != null ? getAb_strategy() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{source:");
        stringBuilder.append(getSource() != null ? getSource() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shelfInfos:");
        // Only the list's size is printed, not its items. Example: three links print as
        // "RealmList<ShelfInfo>[3]".
        stringBuilder.append("RealmList<ShelfInfo>[").append(getShelfInfos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Identity comes from the Realm path, the table name and the row index, not from field values,
     * which matches equals. Two proxies on the same row therefore hash the same even if they were
     * built separately.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XORing its high half into its low half. Example:
        // index 0x100000002 gives 1 ^ 2 = 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in Realms
     * whose paths are equal. The getClass check means an unmanaged UserProfile never equals a
     * proxy, and field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserProfileRealmProxy aUserProfile = (UserProfileRealmProxy)o;

        String realmName = realm.getPath();
        String otherRealmName = aUserProfile.realm.getPath();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aUserProfile.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aUserProfile.row.getIndex()) return false;

        return true;
    }

    /**
     * Looks up each column's index in the given table by name, once, and keeps the results in
     * final fields for the accessors to use. The same indices are also registered, keyed by field
     * name, through setIndicesMap.
     */
    static final class UserProfileColumnInfo extends ColumnInfo {

        public final long usernameIndex;
        public final long mobile_numberIndex;
        public final long useridIndex;
        public final long avatarIndex;
        public final long openidIndex;
        public final long typeIndex;
        public final long testIndex;
        public final long sexIndex;
        public final long cityIndex;
        public final long levelIndex;
        public final long ab_strategyIndex;
        public final long sourceIndex;
        public final long shelfInfosIndex;
        UserProfileColumnInfo(String path, Table table) {
            // Sized for the 13 columns that are registered below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(13);
            this.usernameIndex = getValidColumnIndex(path, table, "UserProfile", "username");
            indicesMap.put("username", this.usernameIndex);
            this.mobile_numberIndex = getValidColumnIndex(path, table, "UserProfile", "mobile_number");
            indicesMap.put("mobile_number", this.mobile_numberIndex);
            this.useridIndex = getValidColumnIndex(path, table, "UserProfile", "userid");
            indicesMap.put("userid", this.useridIndex);
            this.avatarIndex = getValidColumnIndex(path, table, "UserProfile", "avatar");
            indicesMap.put("avatar", this.avatarIndex);
            this.openidIndex = getValidColumnIndex(path, table, "UserProfile", "openid");
            indicesMap.put("openid", this.openidIndex);
            this.typeIndex = getValidColumnIndex(path, table, "UserProfile", "type");
            indicesMap.put("type", this.typeIndex);
            this.testIndex = getValidColumnIndex(path, table, "UserProfile", "test");
            indicesMap.put("test", this.testIndex);
            this.sexIndex = getValidColumnIndex(path, table, "UserProfile", "sex");
            indicesMap.put("sex", this.sexIndex);
            this.cityIndex = getValidColumnIndex(path, table, "UserProfile", "city");
            indicesMap.put("city", this.cityIndex);
            this.levelIndex = getValidColumnIndex(path, table, "UserProfile", "level");
            indicesMap.put("level", this.levelIndex);
            this.ab_strategyIndex = getValidColumnIndex(path, table, "UserProfile", "ab_strategy");
            indicesMap.put("ab_strategy", this.ab_strategyIndex);
            this.sourceIndex = getValidColumnIndex(path, table, "UserProfile", "source");
            indicesMap.put("source", this.sourceIndex);
            this.shelfInfosIndex = getValidColumnIndex(path, table, "UserProfile", "shelfInfos");
            indicesMap.put("shelfInfos", this.shelfInfosIndex);

            setIndicesMap(indicesMap);
        }
    }
}
