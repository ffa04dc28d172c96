/*
 * Backs the BookListBook model with a Realm table row. Each getter and setter of the model is
 * overridden to read or write one column of the inherited row, using column indices that are
 * resolved once and held in a BookListBookColumnInfo. The static methods cover the table itself
 * and object creation: initTable creates the "class_BookListBook" table with twenty columns,
 * validateTable checks an existing table against that same layout and returns the column info the
 * constructor needs, and the JSON, copy and detached-copy methods build objects through the same
 * setters. String columns are nullable and integer columns are not, and table creation,
 * validation, the setters and both JSON readers all keep that split. Equality and hashing go by
 * Realm path, table name and row index, not by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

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

public class BookListBookRealmProxy extends com.midevo.bookshelf.db.obj.BookListBook
    implements RealmObjectProxy {

    /**
     * Resolves and holds the column position of each of the twenty persisted fields for one opened
     * table. It is built by validateTable after the column count check and is then handed to the
     * proxy constructor, so every accessor of a proxy reads through indices fixed at that point.
     */
    static final class BookListBookColumnInfo extends ColumnInfo {

        /**
         * One column position per persisted field, final after construction. The getters and
         * setters pass these straight to the row, so an index here must point at the column of the
         * same name and type in the table, which validateTable checks.
         */
        public final long bookIdIndex;
        public final long isbnIndex;
        public final long coverUrlIndex;
        public final long titleIndex;
        public final long insertimeIndex;
        public final long publisherIndex;
        public final long priceIndex;
        public final long orderIndex;
        public final long authorIndex;
        public final long ratingIndex;
        public final long descIndex;
        public final long commentIndex;
        public final long remarkIndex;
        public final long recommenderIndex;
        public final long recommender_nameIndex;
        public final long recommender_avatarIndex;
        public final long favourIndex;
        public final long countIndex;
        public final long item_idIndex;
        public final long isfavourIndex;

        /**
         * Looks up each field's column by name in the given table through getValidColumnIndex,
         * passing the path and the "BookListBook" class name with each lookup. It stores each
         * result twice, once in the typed field used by the accessors and once in a name-to-index
         * map. The lookup order follows FIELD_NAMES, but the stored indices come from the table,
         * not from that order.
         */
        BookListBookColumnInfo(String path, Table table) {
            // Sized for the twenty entries put below, one per field name.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(20);
            this.bookIdIndex = getValidColumnIndex(path, table, "BookListBook", "bookId");
            indicesMap.put("bookId", this.bookIdIndex);
            this.isbnIndex = getValidColumnIndex(path, table, "BookListBook", "isbn");
            indicesMap.put("isbn", this.isbnIndex);
            this.coverUrlIndex = getValidColumnIndex(path, table, "BookListBook", "coverUrl");
            indicesMap.put("coverUrl", this.coverUrlIndex);
            this.titleIndex = getValidColumnIndex(path, table, "BookListBook", "title");
            indicesMap.put("title", this.titleIndex);
            this.insertimeIndex = getValidColumnIndex(path, table, "BookListBook", "insertime");
            indicesMap.put("insertime", this.insertimeIndex);
            this.publisherIndex = getValidColumnIndex(path, table, "BookListBook", "publisher");
            indicesMap.put("publisher", this.publisherIndex);
            this.priceIndex = getValidColumnIndex(path, table, "BookListBook", "price");
            indicesMap.put("price", this.priceIndex);
            this.orderIndex = getValidColumnIndex(path, table, "BookListBook", "order");
            indicesMap.put("order", this.orderIndex);
            this.authorIndex = getValidColumnIndex(path, table, "BookListBook", "author");
            indicesMap.put("author", this.authorIndex);
            this.ratingIndex = getValidColumnIndex(path, table, "BookListBook", "rating");
            indicesMap.put("rating", this.ratingIndex);
            this.descIndex = getValidColumnIndex(path, table, "BookListBook", "desc");
            indicesMap.put("desc", this.descIndex);
            this.commentIndex = getValidColumnIndex(path, table, "BookListBook", "comment");
            indicesMap.put("comment", this.commentIndex);
            this.remarkIndex = getValidColumnIndex(path, table, "BookListBook", "remark");
            indicesMap.put("remark", this.remarkIndex);
            this.recommenderIndex = getValidColumnIndex(path, table, "BookListBook", "recommender");
            indicesMap.put("recommender", this.recommenderIndex);
            this.recommender_nameIndex = getValidColumnIndex(path, table, "BookListBook", "recommender_name");
            indicesMap.put("recommender_name", this.recommender_nameIndex);
            this.recommender_avatarIndex = getValidColumnIndex(path, table, "BookListBook", "recommender_avatar");
            indicesMap.put("recommender_avatar", this.recommender_avatarIndex);
            this.favourIndex = getValidColumnIndex(path, table, "BookListBook", "favour");
            indicesMap.put("favour", this.favourIndex);
            this.countIndex = getValidColumnIndex(path, table, "BookListBook", "count");
            indicesMap.put("count", this.countIndex);
            this.item_idIndex = getValidColumnIndex(path, table, "BookListBook", "item_id");
            indicesMap.put("item_id", this.item_idIndex);
            this.isfavourIndex = getValidColumnIndex(path, table, "BookListBook", "isfavour");
            indicesMap.put("isfavour", this.isfavourIndex);

            // Hands the name-to-index map to the ColumnInfo base class, so code that only knows a
            // field name can reach the same indices as the typed fields above.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column positions shared by every accessor of this proxy, cast once in the constructor from
     * the ColumnInfo passed in.
     */
    private final BookListBookColumnInfo columnInfo;

    /**
     * Persisted field names in the same order as the columns added by initTable and as the lookups
     * in BookListBookColumnInfo. getFieldNames returns this same list instance.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("bookId");
        fieldNames.add("isbn");
        fieldNames.add("coverUrl");
        fieldNames.add("title");
        fieldNames.add("insertime");
        fieldNames.add("publisher");
        fieldNames.add("price");
        fieldNames.add("order");
        fieldNames.add("author");
        fieldNames.add("rating");
        fieldNames.add("desc");
        fieldNames.add("comment");
        fieldNames.add("remark");
        fieldNames.add("recommender");
        fieldNames.add("recommender_name");
        fieldNames.add("recommender_avatar");
        fieldNames.add("favour");
        fieldNames.add("count");
        fieldNames.add("item_id");
        fieldNames.add("isfavour");
        // Wrapped as unmodifiable because the single static instance is handed out to every caller
        // of getFieldNames; an add or remove on it throws UnsupportedOperationException instead of
        // changing the list for everyone.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must be a BookListBookColumnInfo, such as the one returned by validateTable.
     * Any other ColumnInfo subclass fails the cast here with a ClassCastException, before any
     * accessor can use a wrong index.
     */
    BookListBookRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (BookListBookColumnInfo) columnInfo;
    }

    /**
     * Reads straight from the inherited row rather than from a field of the model, so the value
     * reflects what the Realm holds now. Each accessor first calls realm.checkIfValid(), so no row
     * access happens through a Realm that fails that check.
     */
    @Override
    public String getBookId() {
        realm.checkIfValid();
        return row.getString(columnInfo.bookIdIndex);
    }

    /**
     * Strings are written to a nullable column, so null is stored as a real null with setNull
     * rather than as text. The early return keeps setString from ever seeing null.
     */
    @Override
    public void setBookId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.bookIdIndex);
            return;
        }
        row.setString(columnInfo.bookIdIndex, value);
    }

    /**
     * Same pattern as getBookId: the validity check, then a string read from the isbn column,
     * which may return null because the column is nullable.
     */
    @Override
    public String getIsbn() {
        realm.checkIfValid();
        return row.getString(columnInfo.isbnIndex);
    }

    @Override
    public void setIsbn(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.isbnIndex);
            return;
        }
        row.setString(columnInfo.isbnIndex, value);
    }

    @Override
    public String getCoverUrl() {
        realm.checkIfValid();
        return row.getString(columnInfo.coverUrlIndex);
    }

    /**
     * A null cover URL clears the column to null; any other value, including an empty string, is
     * stored as given.
     */
    @Override
    public void setCoverUrl(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.coverUrlIndex);
            return;
        }
        row.setString(columnInfo.coverUrlIndex, value);
    }

    @Override
    public String getTitle() {
        realm.checkIfValid();
        return row.getString(columnInfo.titleIndex);
    }

    @Override
    public void setTitle(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.titleIndex);
            return;
        }
        row.setString(columnInfo.titleIndex, value);
    }

    /**
     * insertime is a non-nullable INTEGER column, so it is read as a plain long and never as null.
     */
    @Override
    public long getInsertime() {
        realm.checkIfValid();
        return row.getLong(columnInfo.insertimeIndex);
    }

    /**
     * No null branch is needed because the parameter is a primitive long; the value is stored
     * unchanged in the 64-bit column.
     */
    @Override
    public void setInsertime(long value) {
        realm.checkIfValid();
        row.setLong(columnInfo.insertimeIndex, value);
    }

    @Override
    public String getPublisher() {
        realm.checkIfValid();
        return row.getString(columnInfo.publisherIndex);
    }

    @Override
    public void setPublisher(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.publisherIndex);
            return;
        }
        row.setString(columnInfo.publisherIndex, value);
    }

    /**
     * price is kept as text in a nullable STRING column, not as a number, so it is returned
     * exactly as it was stored.
     */
    @Override
    public String getPrice() {
        realm.checkIfValid();
        return row.getString(columnInfo.priceIndex);
    }

    @Override
    public void setPrice(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.priceIndex);
            return;
        }
        row.setString(columnInfo.priceIndex, value);
    }

    /**
     * The column holds a 64-bit value and the cast keeps only the low 32 bits. A value written
     * through setOrder always comes back unchanged, but a stored 4294967297 (two to the power 32,
     * plus one) would be returned as 1.
     */
    @Override
    public int getOrder() {
        realm.checkIfValid();
        return (int)row.getLong(columnInfo.orderIndex);
    }

    /**
     * The int is widened to long for the INTEGER column, so every int value, negative ones
     * included, round-trips through getOrder unchanged.
     */
    @Override
    public void setOrder(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.orderIndex, value);
    }

    @Override
    public String getAuthor() {
        realm.checkIfValid();
        return row.getString(columnInfo.authorIndex);
    }

    @Override
    public void setAuthor(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.authorIndex);
            return;
        }
        row.setString(columnInfo.authorIndex, value);
    }

    /**
     * rating is a nullable string column, so a rating is returned as stored text or as null, never
     * as a number.
     */
    @Override
    public String getRating() {
        realm.checkIfValid();
        return row.getString(columnInfo.ratingIndex);
    }

    @Override
    public void setRating(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.ratingIndex);
            return;
        }
        row.setString(columnInfo.ratingIndex, value);
    }

    @Override
    public String getDesc() {
        realm.checkIfValid();
        return row.getString(columnInfo.descIndex);
    }

    @Override
    public void setDesc(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.descIndex);
            return;
        }
        row.setString(columnInfo.descIndex, value);
    }

    @Override
    public String getComment() {
        realm.checkIfValid();
        return row.getString(columnInfo.commentIndex);
    }

    @Override
    public void setComment(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.commentIndex);
            return;
        }
        row.setString(columnInfo.commentIndex, value);
    }

    @Override
    public String getRemark() {
        realm.checkIfValid();
        return row.getString(columnInfo.remarkIndex);
    }

    @Override
    public void setRemark(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.remarkIndex);
            return;
        }
        row.setString(columnInfo.remarkIndex, value);
    }

    @Override
    public String getRecommender() {
        realm.checkIfValid();
        return row.getString(columnInfo.recommenderIndex);
    }

    @Override
    public void setRecommender(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.recommenderIndex);
            return;
        }
        row.setString(columnInfo.recommenderIndex, value);
    }

    /**
     * Same string pattern as the other text fields, reading the recommender_name column through
     * its own stored index.
     */
    @Override
    public String getRecommender_name() {
        realm.checkIfValid();
        return row.getString(columnInfo.recommender_nameIndex);
    }

    @Override
    public void setRecommender_name(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.recommender_nameIndex);
            return;
        }
        row.setString(columnInfo.recommender_nameIndex, value);
    }

    @Override
    public String getRecommender_avatar() {
        realm.checkIfValid();
        return row.getString(columnInfo.recommender_avatarIndex);
    }

    @Override
    public void setRecommender_avatar(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.recommender_avatarIndex);
            return;
        }
        row.setString(columnInfo.recommender_avatarIndex, value);
    }

    /**
     * Like getOrder, this narrows the stored long to int, so only values written through setFavour
     * are sure to return unchanged.
     */
    @Override
    public int getFavour() {
        realm.checkIfValid();
        return (int)row.getLong(columnInfo.favourIndex);
    }

    /**
     * favour is a non-nullable INTEGER column; the int is widened to long when stored.
     */
    @Override
    public void setFavour(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.favourIndex, value);
    }

    /**
     * Narrowed from the stored long in the same way as getOrder and getFavour.
     */
    @Override
    public int getCount() {
        realm.checkIfValid();
        return (int)row.getLong(columnInfo.countIndex);
    }

    @Override
    public void setCount(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.countIndex, value);
    }

    /**
     * item_id is a nullable string column, unlike the integer fields next to it, so it may return
     * null.
     */
    @Override
    public String getItem_id() {
        realm.checkIfValid();
        return row.getString(columnInfo.item_idIndex);
    }

    @Override
    public void setItem_id(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.item_idIndex);
            return;
        }
        row.setString(columnInfo.item_idIndex, value);
    }

    /**
     * Stored as an integer rather than a boolean column, so any int value may be held here, not
     * only 0 and 1.
     */
    @Override
    public int getIsfavour() {
        realm.checkIfValid();
        return (int)row.getLong(columnInfo.isfavourIndex);
    }

    /**
     * Widened to long and written to the non-nullable isfavour column.
     */
    @Override
    public void setIsfavour(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.isfavourIndex, value);
    }

    /**
     * Creates the table and its twenty columns only when it does not yet exist; otherwise the
     * existing table is returned without checking its columns, which is the job of validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_BookListBook")) {
            Table table = transaction.getTable("class_BookListBook");
            // The third argument marks the column as nullable: true for every STRING column,
            // matching the setNull branches in the string setters.
            table.addColumn(RealmFieldType.STRING, "bookId", true);
            table.addColumn(RealmFieldType.STRING, "isbn", true);
            table.addColumn(RealmFieldType.STRING, "coverUrl", true);
            table.addColumn(RealmFieldType.STRING, "title", true);
            // INTEGER columns are created not nullable, matching the primitive long and int
            // accessors that can never pass null.
            table.addColumn(RealmFieldType.INTEGER, "insertime", false);
            table.addColumn(RealmFieldType.STRING, "publisher", true);
            table.addColumn(RealmFieldType.STRING, "price", true);
            table.addColumn(RealmFieldType.INTEGER, "order", false);
            table.addColumn(RealmFieldType.STRING, "author", true);
            table.addColumn(RealmFieldType.STRING, "rating", true);
            table.addColumn(RealmFieldType.STRING, "desc", true);
            table.addColumn(RealmFieldType.STRING, "comment", true);
            table.addColumn(RealmFieldType.STRING, "remark", true);
            table.addColumn(RealmFieldType.STRING, "recommender", true);
            table.addColumn(RealmFieldType.STRING, "recommender_name", true);
            table.addColumn(RealmFieldType.STRING, "recommender_avatar", true);
            table.addColumn(RealmFieldType.INTEGER, "favour", false);
            table.addColumn(RealmFieldType.INTEGER, "count", false);
            table.addColumn(RealmFieldType.STRING, "item_id", true);
            table.addColumn(RealmFieldType.INTEGER, "isfavour", false);
            table.setPrimaryKey("");
            return table;
        }
        // Reached when the table already exists; its columns may differ from the ones listed
        // above, because nothing in this path checks them.
        return transaction.getTable("class_BookListBook");
    }

    /**
     * Checks an existing table against the model and returns the column indices the proxy
     * constructor needs. It fails with RealmMigrationNeededException, carrying the Realm path, if
     * the table is missing, does not have exactly twenty columns, or any field is absent, has the
     * wrong type, or has the wrong nullability.
     */
    public static BookListBookColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_BookListBook")) {
            // A missing table fails here, before getTable is called, so the rest of the method
            // always works on a table that already existed.
            throw new RealmMigrationNeededException(transaction.getPath(), "The BookListBook class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_BookListBook");
        // An exact count is required: nineteen columns fail here, and so do twenty-one, even when
        // all twenty expected fields are present.
        if (table.getColumnCount() != 20) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 20 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads the name and type of each column into a map so the checks below can look fields up
        // by name. The loop bound of twenty is only sure to be in range because the count check
        // above has passed.
        for (long i = 0; i < 20; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks below need each
        // column's index from it.
        final BookListBookColumnInfo columnInfo = new BookListBookColumnInfo(transaction.getPath(), table);

        // Each field is checked in three steps in the same order: the name is present, the type
        // matches, then the nullability matches. So a string field stored as INTEGER fails on its
        // type before its nullability is ever looked at.
        if (!columnTypes.containsKey("bookId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'bookId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bookId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'bookId' in existing Realm file.");
        }
        // String fields must be nullable to match the setters that call setNull; a STRING column
        // that does not allow null fails here.
        if (!table.isColumnNullable(columnInfo.bookIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'bookId' is required. Either set @Required to field 'bookId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("isbn")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isbn' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isbn") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'isbn' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.isbnIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isbn' is required. Either set @Required to field 'isbn' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("coverUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'coverUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coverUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'coverUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.coverUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'coverUrl' is required. Either set @Required to field 'coverUrl' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.titleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'title' is required. Either set @Required to field 'title' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("insertime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'insertime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("insertime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'insertime' in existing Realm file.");
        }
        // For integer fields the check is the other way round: a nullable INTEGER column fails,
        // because the primitive accessors cannot represent null.
        if (table.isColumnNullable(columnInfo.insertimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'insertime' does support null values in the existing Realm file. Use corresponding boxed type for field 'insertime' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("publisher")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'publisher' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("publisher") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'publisher' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.publisherIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'publisher' is required. Either set @Required to field 'publisher' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("price")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'price' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("price") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'price' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.priceIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'price' is required. Either set @Required to field 'price' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'order' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("order") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'order' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.orderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'order' does support null values in the existing Realm file. Use corresponding boxed type for field 'order' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("author")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'author' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("author") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'author' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.authorIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'author' is required. Either set @Required to field 'author' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("rating")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'rating' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("rating") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'rating' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.ratingIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'rating' is required. Either set @Required to field 'rating' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("desc")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'desc' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("desc") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'desc' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.descIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'desc' is required. Either set @Required to field 'desc' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("comment")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'comment' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("comment") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'comment' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.commentIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'comment' is required. Either set @Required to field 'comment' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("remark")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'remark' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("remark") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'remark' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.remarkIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'remark' is required. Either set @Required to field 'remark' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("recommender")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'recommender' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("recommender") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'recommender' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.recommenderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'recommender' is required. Either set @Required to field 'recommender' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("recommender_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'recommender_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("recommender_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'recommender_name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.recommender_nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'recommender_name' is required. Either set @Required to field 'recommender_name' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("recommender_avatar")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'recommender_avatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("recommender_avatar") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'recommender_avatar' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.recommender_avatarIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'recommender_avatar' is required. Either set @Required to field 'recommender_avatar' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("favour")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'favour' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("favour") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'favour' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.favourIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'favour' does support null values in the existing Realm file. Use corresponding boxed type for field 'favour' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'count' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("count") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'count' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.countIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'count' does support null values in the existing Realm file. Use corresponding boxed type for field 'count' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("item_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'item_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("item_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'item_id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.item_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'item_id' is required. Either set @Required to field 'item_id' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("isfavour")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isfavour' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isfavour") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'isfavour' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isfavourIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isfavour' does support null values in the existing Realm file. Use corresponding boxed type for field 'isfavour' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Reached only when all twenty fields passed all three checks.
        return columnInfo;
    }

    /**
     * Returns the same name that initTable and validateTable use, built as "class_" followed by
     * the model's name.
     */
    public static String getTableName() {
        return "class_BookListBook";
    }

    /**
     * Returns the shared unmodifiable list itself, in column order, so each caller gets the same
     * instance.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new object first and then sets only the keys present in the JSON; absent
     * keys keep the values a new row starts with. The update argument does not affect the result.
     * String keys holding JSON null become null, while JSON null on any integer key throws
     * IllegalArgumentException, and by that point the new object already exists in the Realm.
     */
    @SuppressWarnings("cast")
    public static com.midevo.bookshelf.db.obj.BookListBook createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.midevo.bookshelf.db.obj.BookListBook obj = realm.createObject(com.midevo.bookshelf.db.obj.BookListBook.class);
        // has() and isNull() are checked separately so that a missing key leaves the field alone
        // while an explicit JSON null writes null.
        if (json.has("bookId")) {
            if (json.isNull("bookId")) {
                obj.setBookId(null);
            } else {
                // getString coerces a non-string value to its text, so {"price": 12.5} stores the
                // string "12.5".
                obj.setBookId((String) json.getString("bookId"));
            }
        }
        if (json.has("isbn")) {
            if (json.isNull("isbn")) {
                obj.setIsbn(null);
            } else {
                obj.setIsbn((String) json.getString("isbn"));
            }
        }
        if (json.has("coverUrl")) {
            if (json.isNull("coverUrl")) {
                obj.setCoverUrl(null);
            } else {
                obj.setCoverUrl((String) json.getString("coverUrl"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                obj.setTitle(null);
            } else {
                obj.setTitle((String) json.getString("title"));
            }
        }
        if (json.has("insertime")) {
            if (json.isNull("insertime")) {
                // Integer columns cannot hold null, so an explicit null is rejected here instead
                // of being turned into zero.
                throw new IllegalArgumentException("Trying to set non-nullable field insertime to null.");
            } else {
                // getLong throws JSONException when the value cannot be read as a number, which
                // the method passes on to its caller.
                obj.setInsertime((long) json.getLong("insertime"));
            }
        }
        if (json.has("publisher")) {
            if (json.isNull("publisher")) {
                obj.setPublisher(null);
            } else {
                obj.setPublisher((String) json.getString("publisher"));
            }
        }
        if (json.has("price")) {
            if (json.isNull("price")) {
                obj.setPrice(null);
            } else {
                obj.setPrice((String) json.getString("price"));
            }
        }
        if (json.has("order")) {
            if (json.isNull("order")) {
                throw new IllegalArgumentException("Trying to set non-nullable field order to null.");
            } else {
                // getInt narrows numeric values, so a JSON value of 3.9 becomes an order of 3, and
                // text that cannot be read as a number throws JSONException.
                obj.setOrder((int) json.getInt("order"));
            }
        }
        if (json.has("author")) {
            if (json.isNull("author")) {
                obj.setAuthor(null);
            } else {
                obj.setAuthor((String) json.getString("author"));
            }
        }
        if (json.has("rating")) {
            if (json.isNull("rating")) {
                obj.setRating(null);
            } else {
                obj.setRating((String) json.getString("rating"));
            }
        }
        if (json.has("desc")) {
            if (json.isNull("desc")) {
                obj.setDesc(null);
            } else {
                obj.setDesc((String) json.getString("desc"));
            }
        }
        if (json.has("comment")) {
            if (json.isNull("comment")) {
                obj.setComment(null);
            } else {
                obj.setComment((String) json.getString("comment"));
            }
        }
        if (json.has("remark")) {
            if (json.isNull("remark")) {
                obj.setRemark(null);
            } else {
                obj.setRemark((String) json.getString("remark"));
            }
        }
        if (json.has("recommender")) {
            if (json.isNull("recommender")) {
                obj.setRecommender(null);
            } else {
                obj.setRecommender((String) json.getString("recommender"));
            }
        }
        if (json.has("recommender_name")) {
            if (json.isNull("recommender_name")) {
                obj.setRecommender_name(null);
            } else {
                obj.setRecommender_name((String) json.getString("recommender_name"));
            }
        }
        if (json.has("recommender_avatar")) {
            if (json.isNull("recommender_avatar")) {
                obj.setRecommender_avatar(null);
            } else {
                obj.setRecommender_avatar((String) json.getString("recommender_avatar"));
            }
        }
        if (json.has("favour")) {
            if (json.isNull("favour")) {
                throw new IllegalArgumentException("Trying to set non-nullable field favour to null.");
            } else {
                obj.setFavour((int) json.getInt("favour"));
            }
        }
        if (json.has("count")) {
            if (json.isNull("count")) {
                throw new IllegalArgumentException("Trying to set non-nullable field count to null.");
            } else {
                obj.setCount((int) json.getInt("count"));
            }
        }
        if (json.has("item_id")) {
            if (json.isNull("item_id")) {
                obj.setItem_id(null);
            } else {
                obj.setItem_id((String) json.getString("item_id"));
            }
        }
        if (json.has("isfavour")) {
            if (json.isNull("isfavour")) {
                throw new IllegalArgumentException("Trying to set non-nullable field isfavour to null.");
            } else {
                obj.setIsfavour((int) json.getInt("isfavour"));
            }
        }
        // Fields set before any exception above stay set on the object; this method does not undo
        // them.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a newly created object. The reader must be
     * positioned at the start of an object, and it is left just after that object's closing brace.
     * Keys are handled as they arrive, so if a key repeats, the later value wins:
     * {"title":"A","title":"B"} leaves the title as "B".
     */
    @SuppressWarnings("cast")
    public static com.midevo.bookshelf.db.obj.BookListBook createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        com.midevo.bookshelf.db.obj.BookListBook obj = realm.createObject(com.midevo.bookshelf.db.obj.BookListBook.class);
        // Consumes the opening brace; a reader positioned at anything other than an object start
        // throws here, after the object has already been created above.
        reader.beginObject();
        while (reader.hasNext()) {
            // Each pass reads one name and must consume exactly one value for it, or the next
            // nextName call would find a value where it expects a name.
            String name = reader.nextName();
            if (name.equals("bookId")) {
                // peek is used to spot JSON null without consuming it; skipValue then consumes the
                // null so the reader stays in step with the name/value pairs.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setBookId(null);
                } else {
                    obj.setBookId((String) reader.nextString());
                }
            } else if (name.equals("isbn")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setIsbn(null);
                } else {
                    obj.setIsbn((String) reader.nextString());
                }
            } else if (name.equals("coverUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCoverUrl(null);
                } else {
                    obj.setCoverUrl((String) reader.nextString());
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTitle(null);
                } else {
                    obj.setTitle((String) reader.nextString());
                }
            } else if (name.equals("insertime")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed before the exception so the reader is left past this
                    // value, but the exception still ends the loop and the object stays partly
                    // filled.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field insertime to null.");
                } else {
                    // nextLong throws NumberFormatException for a value that is not a whole number
                    // that fits in a long.
                    obj.setInsertime((long) reader.nextLong());
                }
            } else if (name.equals("publisher")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPublisher(null);
                } else {
                    obj.setPublisher((String) reader.nextString());
                }
            } else if (name.equals("price")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPrice(null);
                } else {
                    obj.setPrice((String) reader.nextString());
                }
            } else if (name.equals("order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field order to null.");
                } else {
                    // nextInt rejects values that do not fit an int, so a JSON value of 3000000000
                    // for order fails instead of wrapping.
                    obj.setOrder((int) reader.nextInt());
                }
            } else if (name.equals("author")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAuthor(null);
                } else {
                    obj.setAuthor((String) reader.nextString());
                }
            } else if (name.equals("rating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRating(null);
                } else {
                    obj.setRating((String) reader.nextString());
                }
            } else if (name.equals("desc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDesc(null);
                } else {
                    obj.setDesc((String) reader.nextString());
                }
            } else if (name.equals("comment")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setComment(null);
                } else {
                    obj.setComment((String) reader.nextString());
                }
            } else if (name.equals("remark")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRemark(null);
                } else {
                    obj.setRemark((String) reader.nextString());
                }
            } else if (name.equals("recommender")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRecommender(null);
                } else {
                    obj.setRecommender((String) reader.nextString());
                }
            } else if (name.equals("recommender_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRecommender_name(null);
                } else {
                    obj.setRecommender_name((String) reader.nextString());
                }
            } else if (name.equals("recommender_avatar")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRecommender_avatar(null);
                } else {
                    obj.setRecommender_avatar((String) reader.nextString());
                }
            } else if (name.equals("favour")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field favour to null.");
                } else {
                    obj.setFavour((int) reader.nextInt());
                }
            } else if (name.equals("count")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field count to null.");
                } else {
                    obj.setCount((int) reader.nextInt());
                }
            } else if (name.equals("item_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setItem_id(null);
                } else {
                    obj.setItem_id((String) reader.nextString());
                }
            } else if (name.equals("isfavour")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field isfavour to null.");
                } else {
                    obj.setIsfavour((int) reader.nextInt());
                }
            } else {
                // Unknown keys are skipped, including nested objects or arrays, so extra data in
                // the stream does not stop the read.
                reader.skipValue();
            }
        }
        // Consumes the closing brace; it is only reached after hasNext reports no more names in
        // this object.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it already belongs to a Realm with the same path. A
     * standalone object, whose realm field is null, or one from a Realm at another path is copied
     * into the given Realm instead. The update flag is passed on to copy.
     */
    public static com.midevo.bookshelf.db.obj.BookListBook copyOrUpdate(Realm realm, com.midevo.bookshelf.db.obj.BookListBook object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Paths are compared rather than Realm instances, so an object from another instance open
        // on the same file is still returned as is and not duplicated.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Always creates a new object in the target Realm and copies all twenty fields through the
     * accessors; it never looks for an existing row to update.
     */
    public static com.midevo.bookshelf.db.obj.BookListBook copy(Realm realm, com.midevo.bookshelf.db.obj.BookListBook newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        com.midevo.bookshelf.db.obj.BookListBook realmObject = realm.createObject(com.midevo.bookshelf.db.obj.BookListBook.class);
        // The source is recorded against the new proxy before its fields are copied. The cast
        // holds because createObject returns a proxy that implements RealmObjectProxy.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Values are read with the source's getters, so a standalone source gives its plain field
        // values and a managed one reads its own row.
        realmObject.setBookId(newObject.getBookId());
        realmObject.setIsbn(newObject.getIsbn());
        realmObject.setCoverUrl(newObject.getCoverUrl());
        realmObject.setTitle(newObject.getTitle());
        realmObject.setInsertime(newObject.getInsertime());
        realmObject.setPublisher(newObject.getPublisher());
        realmObject.setPrice(newObject.getPrice());
        realmObject.setOrder(newObject.getOrder());
        realmObject.setAuthor(newObject.getAuthor());
        realmObject.setRating(newObject.getRating());
        realmObject.setDesc(newObject.getDesc());
        realmObject.setComment(newObject.getComment());
        realmObject.setRemark(newObject.getRemark());
        realmObject.setRecommender(newObject.getRecommender());
        realmObject.setRecommender_name(newObject.getRecommender_name());
        realmObject.setRecommender_avatar(newObject.getRecommender_avatar());
        realmObject.setFavour(newObject.getFavour());
        realmObject.setCount(newObject.getCount());
        realmObject.setItem_id(newObject.getItem_id());
        realmObject.setIsfavour(newObject.getIsfavour());
        return realmObject;
    }

    /**
     * Builds a standalone BookListBook holding the same field values as the given object. It
     * returns null when the object is null or when currentDepth is past maxDepth: with maxDepth 0,
     * a call at depth 0 copies and a call at depth 1 returns null. The cache maps each source
     * object to its copy and the shallowest depth it was seen at.
     */
    public static com.midevo.bookshelf.db.obj.BookListBook createDetachedCopy(com.midevo.bookshelf.db.obj.BookListBook realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        com.midevo.bookshelf.db.obj.BookListBook standaloneObject;
        // The cache is keyed by the source object, so a source met again during the same detach
        // gets the same standalone instance back.
        RealmObjectProxy.CacheData<RealmObject> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Found before at the same or a shallower depth, for example minDepth 1 and now at
                // depth 2, so the copy made then is returned without rewriting its fields.
                return (com.midevo.bookshelf.db.obj.BookListBook)cachedObject.object;
            }
            // Found before only at a deeper depth, for example minDepth 3 and now at depth 1: the
            // same instance is kept, minDepth drops to 1, and its fields are written again below.
            standaloneObject = (com.midevo.bookshelf.db.obj.BookListBook) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // First time this source is seen in this detach: a new standalone object is made and
            // cached with the current depth as its shallowest one.
            standaloneObject = new com.midevo.bookshelf.db.obj.BookListBook();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        // Every field is copied whether the instance is new or reused, so a reused one ends with
        // the current values of the source.
        standaloneObject.setBookId(realmObject.getBookId());
        standaloneObject.setIsbn(realmObject.getIsbn());
        standaloneObject.setCoverUrl(realmObject.getCoverUrl());
        standaloneObject.setTitle(realmObject.getTitle());
        standaloneObject.setInsertime(realmObject.getInsertime());
        standaloneObject.setPublisher(realmObject.getPublisher());
        standaloneObject.setPrice(realmObject.getPrice());
        standaloneObject.setOrder(realmObject.getOrder());
        standaloneObject.setAuthor(realmObject.getAuthor());
        standaloneObject.setRating(realmObject.getRating());
        standaloneObject.setDesc(realmObject.getDesc());
        standaloneObject.setComment(realmObject.getComment());
        standaloneObject.setRemark(realmObject.getRemark());
        standaloneObject.setRecommender(realmObject.getRecommender());
        standaloneObject.setRecommender_name(realmObject.getRecommender_name());
        standaloneObject.setRecommender_avatar(realmObject.getRecommender_avatar());
        standaloneObject.setFavour(realmObject.getFavour());
        standaloneObject.setCount(realmObject.getCount());
        standaloneObject.setItem_id(realmObject.getItem_id());
        standaloneObject.setIsfavour(realmObject.getIsfavour());
        return standaloneObject;
    }

    /**
     * Lists every field in column order, or returns "Invalid object" when isValid() is false, so
     * no accessor is called on a row that is no longer valid.
     */
    @Override
    public String toString() {
        // Checked first because each getter below would otherwise read the row directly.
        if (!isValid()) {
            return "Invalid object";
        }
        // The output looks like "BookListBook = [{bookId:b1},{isbn:null},...,{isfavour:0}]", with
        // a comma between entries and no comma after the last.
        StringBuilder stringBuilder = new StringBuilder("BookListBook = [");
        stringBuilder.append("{bookId:");
        // Null strings are printed as the text "null", so a null title and a title stored as the
        // word "null" look the same in the output.
        stringBuilder.append(getBookId() != null ? getBookId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isbn:");
        stringBuilder.append(getIsbn() != null ? getIsbn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coverUrl:");
        stringBuilder.append(getCoverUrl() != null ? getCoverUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle() != null ? getTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{insertime:");
        // Integer fields are primitives and cannot be null, so they are appended without a null
        // check.
        stringBuilder.append(getInsertime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{publisher:");
        stringBuilder.append(getPublisher() != null ? getPublisher() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        stringBuilder.append(getPrice() != null ? getPrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order:");
        stringBuilder.append(getOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{author:");
        stringBuilder.append(getAuthor() != null ? getAuthor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rating:");
        stringBuilder.append(getRating() != null ? getRating() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{desc:");
        stringBuilder.append(getDesc() != null ? getDesc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comment:");
        stringBuilder.append(getComment() != null ? getComment() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{remark:");
        stringBuilder.append(getRemark() != null ? getRemark() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recommender:");
        stringBuilder.append(getRecommender() != null ? getRecommender() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recommender_name:");
        stringBuilder.append(getRecommender_name() != null ? getRecommender_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recommender_avatar:");
        stringBuilder.append(getRecommender_avatar() != null ? getRecommender_avatar() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{favour:");
        stringBuilder.append(getFavour());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{count:");
        stringBuilder.append(getCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{item_id:");
        stringBuilder.append(getItem_id() != null ? getItem_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isfavour:");
        stringBuilder.append(getIsfavour());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the Realm path, table name and row index with the usual multiply-by-31 scheme
     * starting from 17. These are the same three values that equals compares, so equal proxies
     * always get equal hash codes. A row's field values play no part.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Null path or table name counts as 0, matching equals, which treats two nulls as equal.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR-ing its high half into its low half: row
        // 5 gives 5, and row 4294967296 (two to the power 32) gives 1 instead of 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row index of the
     * same table in Realms with the same path. Two separate proxy objects for one row therefore
     * compare equal, while two rows with identical field values do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so a plain standalone BookListBook is never
        // equal to a proxy, even with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        BookListBookRealmProxy aBookListBook = (BookListBookRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aBookListBook.realm.getPath();
        // The null-safe comparison treats two null paths as a match and a null against a non-null
        // path as a mismatch; the table name check below follows the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aBookListBook.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last because the index only identifies a row once the Realm path and table are
        // known to match.
        if (row.getIndex() != aBookListBook.row.getIndex()) return false;

        return true;
    }

}
