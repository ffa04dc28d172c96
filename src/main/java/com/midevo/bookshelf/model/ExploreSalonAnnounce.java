/*
 * Describes an announcement: where it links, its cover and texts, a design of big image or normal,
 * and a placement of explore or interest. It also records whether it shows itself, whether it can
 * be deleted, an interval held as a long, and the window it runs in. The start and end times can
 * be set, but no getter reads them back.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.Date;

/**
 * An announcement shown on the explore or interest page for a while.
 */
public class ExploreSalonAnnounce implements Serializable {
    /**
     * Design values; design is a plain string, so text matching neither is kept as it is.
     */
    public static final String DESIGN_BIGIMAGE = "bigimage";
    public static final String DESIGN_NORMAL = "normal";
    /**
     * Placement values for type, likewise unchecked.
     */
    public static final String TYPE_EXPLORE = "explore";
    public static final String TYPE_INTEREST = "interest";
    private String uri;
    private String cover;
    private String design;
    private String objectId;
    private String desc;
    /**
     * A long whose unit this class does not fix; it is 0 until set.
     */
    private long intervalTime;
    private String type;
    private boolean autoShow;
    private boolean deletable;
    /**
     * java.util.Date is mutable and is stored as passed, so changing the caller's Date later
     * changes this window too.
     */
    private Date endTime;
    private Date startTime;
    private String subDesc;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesign() {
        return design;
    }

    public void setDesign(String design) {
        this.design = design;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
