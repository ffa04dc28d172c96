/*
 * Realm model of one shelf, keyed by id, which UserProfile links to through its shelfInfos list.
 */
package com.midevo.bookshelf.db.obj;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The user's bookshelf: name, intro, cover and the version of its last sync.
 */
public class ShelfInfo extends RealmObject {

    /**
     * Unique shelf id: an object whose id is already stored cannot be added as a second row.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String intro;
    private String coverPath;
    /**
     * version starts at 0 on a new object, and nothing in this class advances it; the writer must
     * set it.
     */
    private long version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
