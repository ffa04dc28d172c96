/*
 * Moves a book between Android components as a Parcelable. writeToParcel writes eight strings, the
 * Parcel constructor reads them back, and CREATOR is what Android calls to rebuild a Book or an
 * array of them. Every field also has a getter and setter, so a Book can be built empty and filled
 * in.
 */
package com.midevo.bookshelf.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book as the detail screens take it: id, title, author, cover, publisher and rating.
 */
public class Book implements Parcelable {
    private String bookId;
    private String title;
    private String author;
    private String coverUrl;
    private String publisher;
    private String isbn;
    /**
     * rating is kept as a String, not a number.
     */
    private String rating;
    private String summary;

    public Book() {
    }

    /**
     * Reads in the exact order that writeToParcel writes. If a field is added to only one of the
     * two, or moved, every later value shifts; for example, title would land in author.
     */
    protected Book(Parcel in) {
        bookId = in.readString();
        title = in.readString();
        author = in.readString();
        coverUrl = in.readString();
        publisher = in.readString();
        isbn = in.readString();
        rating = in.readString();
        summary = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(coverUrl);
        dest.writeString(publisher);
        dest.writeString(isbn);
        dest.writeString(rating);
        dest.writeString(summary);
    }

    /**
     * Parcelable requires a public static field named CREATOR. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel source) {
            return new Book(source);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
