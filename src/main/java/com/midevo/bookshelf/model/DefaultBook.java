/*
 * Models a listed book and lets Android pass it between components as a Parcelable. The Parcel
 * constructor and writeToParcel must move the same fourteen fields in the same order, and CREATOR
 * builds instances from a parcel. images is written with writeValue, so it travels by Java
 * serialization of DouBanBook.Images. equals and hashCode cover every field, so changing any one
 * field changes the book's identity in hash sets and maps.
 */
package com.midevo.bookshelf.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;
import java.util.Objects;

/**
 * A book as the server lists it: id, title, authors, cover, publisher, rating and state.
 */
public class DefaultBook implements Parcelable {
    private String bid;
    private DouBanBook.Images images;
    private List<String> author;
    private String title;
    private String cover;
    private String remark;
    private String publisher;
    private String isbn;
    private String rating;
    /**
     * No setter exists; the Parcel constructor is the only shown code that fills it.
     */
    private String status;
    private String authorString;
    private boolean tag_exist;
    private String createtime;
    private String price;

    public DefaultBook() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding, removing or reordering a field in
     * one place but not the other shifts every later read onto the wrong value.
     */
    protected DefaultBook(Parcel in) {
        bid = in.readString();
        // readValue returns the object writeValue stored, here a deserialized Images, or null when
        // null was written.
        images = (DouBanBook.Images) in.readValue(DefaultBook.class.getClassLoader());
        // createStringArrayList yields null when writeStringList wrote a null list, so author
        // stays null rather than empty.
        author = in.createStringArrayList();
        title = in.readString();
        cover = in.readString();
        remark = in.readString();
        publisher = in.readString();
        isbn = in.readString();
        rating = in.readString();
        status = in.readString();
        authorString = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        tag_exist = in.readByte() != 0;
        createtime = in.readString();
        price = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bid);
        dest.writeValue(images);
        dest.writeStringList(author);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(remark);
        dest.writeString(publisher);
        dest.writeString(isbn);
        dest.writeString(rating);
        dest.writeString(status);
        dest.writeString(authorString);
        dest.writeByte(tag_exist ? (byte) 1 : (byte) 0);
        dest.writeString(createtime);
        dest.writeString(price);
    }

    /**
     * Android calls createFromParcel to rebuild a book and newArray to size arrays of them; a
     * Parcelable must expose this public static field named CREATOR.
     */
    public static final Parcelable.Creator<DefaultBook> CREATOR = new Parcelable.Creator<DefaultBook>() {
        @Override
        public DefaultBook createFromParcel(Parcel source) {
            return new DefaultBook(source);
        }

        @Override
        public DefaultBook[] newArray(int size) {
            return new DefaultBook[size];
        }
    };

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public DouBanBook.Images getImages() {
        return images;
    }

    public void setImages(DouBanBook.Images images) {
        this.images = images;
    }

    public List<String> getAuthor() {
        return author;
    }

    public void setAuthor(List<String> author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getStatus() {
        return status;
    }

    public String getAuthorString() {
        return authorString;
    }

    public void setAuthorString(String authorString) {
        this.authorString = authorString;
    }

    /**
     * tag_exist has no setter; among the shown code only the Parcel constructor fills it.
     */
    public boolean isTag_exist() {
        return tag_exist;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Two books are equal when every field is, so lists of books can be de-duplicated through a
     * set; a differing create time keeps two entries of one book apart.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals a DefaultBook.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DefaultBook that = (DefaultBook) o;
        return Objects.equals(bid, that.bid)
                && Objects.equals(images, that.images)
                && Objects.equals(author, that.author)
                && Objects.equals(title, that.title)
                && Objects.equals(cover, that.cover)
                && Objects.equals(remark, that.remark)
                && Objects.equals(publisher, that.publisher)
                && Objects.equals(isbn, that.isbn)
                && Objects.equals(rating, that.rating)
                && Objects.equals(status, that.status)
                && Objects.equals(authorString, that.authorString)
                && tag_exist == that.tag_exist
                && Objects.equals(createtime, that.createtime)
                && Objects.equals(price, that.price);
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields that equals compares, so equal books always share a hash
        // code; a book changed through a setter while inside a HashSet ends up in the wrong
        // bucket.
        return Objects.hash(bid, images, author, title, cover, remark, publisher, isbn, rating, status, authorString, tag_exist, createtime, price);
    }
}
