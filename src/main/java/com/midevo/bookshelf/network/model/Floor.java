/*
 * Carries one floor of a shelf between Android components as a Parcelable. writeToParcel flattens
 * the six string fields, and CREATOR rebuilds a Floor by handing the Parcel to the protected
 * constructor, which reads them back. The two must keep the same field order, since a Parcel
 * stores values without names.
 */
package com.midevo.bookshelf.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book list (floor) of a shelf.
 */
public class Floor implements Parcelable {
    private String decoration;
    private String user_id;
    private String bsid;
    private String desc;
    private String floor_id;
    private String name;

    public Floor() {
    }

    /**
     * Reads in the order decoration, user_id, bsid, desc, floor_id, name. Swapping two writes in
     * writeToParcel would, say, put the bsid into user_id with no error. Null fields come back as
     * null, since writeString records null.
     */
    protected Floor(Parcel in) {
        decoration = in.readString();
        user_id = in.readString();
        bsid = in.readString();
        desc = in.readString();
        floor_id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(decoration);
        dest.writeString(user_id);
        dest.writeString(bsid);
        dest.writeString(desc);
        dest.writeString(floor_id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Floor> CREATOR = new Parcelable.Creator<Floor>() {
        @Override
        public Floor createFromParcel(Parcel source) {
            return new Floor(source);
        }

        @Override
        public Floor[] newArray(int size) {
            return new Floor[size];
        }
    };

    /**
     * decoration has no getter here; it only travels through the parcel.
     */
    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBsid() {
        return bsid;
    }

    public void setBsid(String bsid) {
        this.bsid = bsid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
