/*
 * Carries one review with its book and reviewer fields, and moves it between Android components as
 * a Parcelable. writeToParcel writes thirteen values of mixed types, and the Parcel constructor
 * reads them back in the same order. Fields have getters only, so an object made with the
 * no-argument constructor keeps Java defaults.
 */
package com.midevo.bookshelf.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A review of a book with its reviewer.
 */
public class BookReview implements Parcelable {
    private String avatar;
    private String cover;
    private String content;
    /**
     * createtime is a long here, while DisComment keeps its createtime as a String.
     */
    private long createtime;
    private String bid;
    private int mood;
    private String review_id;
    private String user_id;
    private List<String> author;
    private String count;
    private String publisher;
    private String title;
    private String user_name;

    public BookReview() {
    }

    /**
     * Each read must use the same type as its matching write: createtime is a long, mood an int
     * and author a string list. Reading createtime with readString, for example, would misalign
     * every value after it.
     */
    protected BookReview(Parcel in) {
        avatar = in.readString();
        cover = in.readString();
        content = in.readString();
        createtime = in.readLong();
        bid = in.readString();
        mood = in.readInt();
        review_id = in.readString();
        user_id = in.readString();
        // createStringArrayList pairs with writeStringList and builds a new ArrayList from the
        // parcel.
        author = in.createStringArrayList();
        count = in.readString();
        publisher = in.readString();
        title = in.readString();
        user_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(cover);
        dest.writeString(content);
        dest.writeLong(createtime);
        dest.writeString(bid);
        dest.writeInt(mood);
        dest.writeString(review_id);
        dest.writeString(user_id);
        dest.writeStringList(author);
        dest.writeString(count);
        dest.writeString(publisher);
        dest.writeString(title);
        dest.writeString(user_name);
    }

    /**
     * Parcelable requires this public static CREATOR. createFromParcel hands the parcel to the
     * protected constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<BookReview> CREATOR = new Parcelable.Creator<BookReview>() {
        @Override
        public BookReview createFromParcel(Parcel source) {
            return new BookReview(source);
        }

        @Override
        public BookReview[] newArray(int size) {
            return new BookReview[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getBid() {
        return bid;
    }

    public int getMood() {
        return mood;
    }

    public String getReview_id() {
        return review_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public List<String> getAuthor() {
        return author;
    }

    public String getCount() {
        return count;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_name() {
        return user_name;
    }
}
