/*
 * Mutable holder for a bookshelf operation result: a synced bookshelf, a type string, a version, a
 * list of Library entries and a list of ShelfAction entries. OperateWrap carries one as its data.
 * The accessors store and return references without copying.
 */
package com.midevo.bookshelf.network.model;

import com.midevo.bookshelf.model.Library;
import com.midevo.bookshelf.model.SyncBookShelf;

import java.util.List;

public class BookListOperate {

    private SyncBookShelf bookshelf;
    private String type;
    private long version;
    private List<Library> bookfuls;
    private List<ShelfAction> actions;

    public SyncBookShelf getBookshelf() {
        return bookshelf;
    }

    public void setBookshelf(SyncBookShelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getVersion() {
        return version;
    }

    /**
     * Takes an int, which is widened into the long field, so only values in int range can be set
     * here.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public List<Library> getBookfuls() {
        return bookfuls;
    }

    public void setBookfuls(List<Library> bookfuls) {
        this.bookfuls = bookfuls;
    }

    public List<ShelfAction> getActions() {
        return actions;
    }

    public void setActions(List<ShelfAction> actions) {
        this.actions = actions;
    }

}
