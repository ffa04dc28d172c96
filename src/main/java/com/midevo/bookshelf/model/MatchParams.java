package com.midevo.bookshelf.model;

import android.net.Uri;
import java.io.Serializable;
import java.util.List;

/**
 * A recognition run of a shelf photo with the books found on it.
 */
public class MatchParams implements Serializable {
    private List<DefaultBook> books;
    private String scan_id;
    private List<DefaultBook> addbooks;
    private String sdImage;
    private String image;
    private String[] location;
    private String user_id;
    private String state;
    private boolean isupload;
    private String type;
    private boolean stateChange;
    private long createtime;
    private int mode;
    private boolean gallery;
    private boolean reupload;
    private String floor_id;
    private int spine_count;
    private Uri uri;

    public List<DefaultBook> getBooks() {
        return books;
    }

    /**
     * Takes a list of any book type: a new scan starts with an empty list that the matched books
     * are added to.
     */
    @SuppressWarnings("unchecked")
    public void setBooks(List books) {
        this.books = books;
    }

    public String getScan_id() {
        return scan_id;
    }

    public void setScan_id(String scan_id) {
        this.scan_id = scan_id;
    }

    public List<DefaultBook> getAddbooks() {
        return addbooks;
    }

    public void setAddbooks(List<DefaultBook> addbooks) {
        this.addbooks = addbooks;
    }

    public String getSdImage() {
        return sdImage;
    }

    public void setSdImage(String sdImage) {
        this.sdImage = sdImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLocation(String[] location) {
        this.location = location;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isupload() {
        return isupload;
    }

    public void setIsupload(boolean isupload) {
        this.isupload = isupload;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isStateChange() {
        return stateChange;
    }

    public void setStateChange(boolean stateChange) {
        this.stateChange = stateChange;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isGallery() {
        return gallery;
    }

    public void setGallery(boolean gallery) {
        this.gallery = gallery;
    }

    public boolean isReupload() {
        return reupload;
    }

    public void setReupload(boolean reupload) {
        this.reupload = reupload;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public void setSpine_count(int spine_count) {
        this.spine_count = spine_count;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * The same scan: the same scan id, or, while one of them has none yet (a photo still being
     * uploaded), the same photo on the device. The server's answer to a new scan is matched to
     * the uploading entry by its photo (MatchTask sets it before Recognize.onScanned).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MatchParams)) return false;
        MatchParams p = (MatchParams) o;
        if (scan_id != null && p.scan_id != null) return scan_id.equals(p.scan_id);
        return sdImage != null && sdImage.equals(p.sdImage);
    }

    /** Equal scans may know different fields, so all share one hash. */
    @Override
    public int hashCode() {
        return 0;
    }
}
