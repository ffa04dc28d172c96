/*
 * Models a catalogue book record and moves it between Android components as a Parcelable. The
 * Parcel constructor reads the twenty-six fields in the same order writeToParcel writes them, and
 * CREATOR rebuilds instances. The nested Images, UniqueCode and Rating are Serializable, so
 * writeValue carries them by Java serialization inside the parcel. Identity rests on bid alone:
 * equals and hashCode ignore every other field, so records that differ only in flags such as
 * isExist or isOwn collapse into one entry of a set or map.
 */
package com.midevo.bookshelf.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A book record of the book catalogue, as recognition and barcode scans return it.
 */
public class DouBanBook implements Parcelable {
    /**
     * Written with writeStringList; createStringArrayList reads null back when the list was null.
     */
    private List<String> author;
    private DouBanBook.Images images;
    /**
     * The only field equals and hashCode look at; two records with the same bid count as one book
     * even if their titles differ.
     */
    private String bid;
    private String title;
    /**
     * Written with writeValue, which stores a List element by element; readValue returns a new
     * ArrayList of those elements, cast back unchecked.
     */
    private List<AuthorInfo> authorInfoList;
    private List<String> translator;
    private String isbn13;
    private String publisher;
    private PriceDetail price_detail;
    private String price;
    private String summary;
    private String pages;
    private String pubdate;
    private String image;
    private String isbn10;
    /**
     * A plain flag outside equality, read back through isExist().
     */
    private boolean isExist;
    /**
     * A boxed Integer, so it can stay null; writeValue and readValue keep that null across a
     * parcel, which a primitive could not.
     */
    private Integer tempOrder;
    private String clc_first;
    private Rating rating;
    private String source;
    private String clc;
    /**
     * After a parcel round trip this is a deserialized copy, not the same instance.
     */
    private DouBanBook.UniqueCode uniqueCode;
    private String copyright_page;
    /**
     * An id separate from bid; it plays no part in equality.
     */
    private String id;
    private String spine_url;
    /**
     * Set through setIsOwn and written last to the parcel; equality ignores it.
     */
    private boolean isOwn;

    public DouBanBook() {
    }

    /**
     * Must read in the order writeToParcel writes; one mismatch shifts every later field, and a
     * type mismatch at a readValue cast throws ClassCastException when the parcel is read.
     */
    protected DouBanBook(Parcel in) {
        author = in.createStringArrayList();
        images = (DouBanBook.Images) in.readValue(DouBanBook.class.getClassLoader());
        bid = in.readString();
        title = in.readString();
        // Unchecked cast: the element types are not verified here, so a wrong element fails only
        // where it is later used.
        authorInfoList = (List<AuthorInfo>) in.readValue(DouBanBook.class.getClassLoader());
        translator = in.createStringArrayList();
        isbn13 = in.readString();
        publisher = in.readString();
        price_detail = (PriceDetail) in.readValue(DouBanBook.class.getClassLoader());
        price = in.readString();
        summary = in.readString();
        pages = in.readString();
        pubdate = in.readString();
        image = in.readString();
        isbn10 = in.readString();
        // One byte per boolean; nonzero reads as true.
        isExist = in.readByte() != 0;
        // null if null was written, otherwise the boxed value.
        tempOrder = (Integer) in.readValue(DouBanBook.class.getClassLoader());
        clc_first = in.readString();
        rating = (Rating) in.readValue(DouBanBook.class.getClassLoader());
        source = in.readString();
        clc = in.readString();
        uniqueCode = (DouBanBook.UniqueCode) in.readValue(DouBanBook.class.getClassLoader());
        copyright_page = in.readString();
        id = in.readString();
        spine_url = in.readString();
        isOwn = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors inside.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(author);
        dest.writeValue(images);
        dest.writeString(bid);
        dest.writeString(title);
        dest.writeValue(authorInfoList);
        dest.writeStringList(translator);
        dest.writeString(isbn13);
        dest.writeString(publisher);
        dest.writeValue(price_detail);
        dest.writeString(price);
        dest.writeString(summary);
        dest.writeString(pages);
        dest.writeString(pubdate);
        dest.writeString(image);
        dest.writeString(isbn10);
        // Writes 1 or 0, the byte the constructor turns back into the flag.
        dest.writeByte(isExist ? (byte) 1 : (byte) 0);
        dest.writeValue(tempOrder);
        dest.writeString(clc_first);
        dest.writeValue(rating);
        dest.writeString(source);
        dest.writeString(clc);
        dest.writeValue(uniqueCode);
        dest.writeString(copyright_page);
        dest.writeString(id);
        dest.writeString(spine_url);
        dest.writeByte(isOwn ? (byte) 1 : (byte) 0);
    }

    /**
     * The required public static factory; Android calls createFromParcel to rebuild a record and
     * newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<DouBanBook> CREATOR = new Parcelable.Creator<DouBanBook>() {
        @Override
        public DouBanBook createFromParcel(Parcel source) {
            return new DouBanBook(source);
        }

        @Override
        public DouBanBook[] newArray(int size) {
            return new DouBanBook[size];
        }
    };

    public List<String> getAuthor() {
        return author;
    }

    public void setAuthor(List<String> author) {
        this.author = author;
    }

    public DouBanBook.Images getImages() {
        return images;
    }

    public void setImages(DouBanBook.Images images) {
        this.images = images;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AuthorInfo> getAuthorInfoList() {
        return authorInfoList;
    }

    public void setAuthorInfoList(List<AuthorInfo> authorInfoList) {
        this.authorInfoList = authorInfoList;
    }

    public List<String> getTranslator() {
        return translator;
    }

    public void setTranslator(List<String> translator) {
        this.translator = translator;
    }

    public String getIsbn13() {
        return isbn13;
    }

    public void setIsbn13(String isbn13) {
        this.isbn13 = isbn13;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public PriceDetail getPrice_detail() {
        return price_detail;
    }

    public void setPrice_detail(PriceDetail price_detail) {
        this.price_detail = price_detail;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    /**
     * image has a getter but no setter; among the shown code only the Parcel constructor fills it.
     */
    public String getImage() {
        return image;
    }

    public String getIsbn10() {
        return isbn10;
    }

    public void setIsbn10(String isbn10) {
        this.isbn10 = isbn10;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }

    public Integer getTempOrder() {
        return tempOrder;
    }

    public void setTempOrder(Integer tempOrder) {
        this.tempOrder = tempOrder;
    }

    public String getClc_first() {
        return clc_first;
    }

    public void setClc_first(String clc_first) {
        this.clc_first = clc_first;
    }

    public Rating getRating() {
        return rating;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getClc() {
        return clc;
    }

    public void setClc(String clc) {
        this.clc = clc;
    }

    public DouBanBook.UniqueCode getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(DouBanBook.UniqueCode uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getCopyright_page() {
        return copyright_page;
    }

    public void setCopyright_page(String copyright_page) {
        this.copyright_page = copyright_page;
    }

    public String getId() {
        return id;
    }

    public String getSpine_url() {
        return spine_url;
    }

    public void setSpine_url(String spine_url) {
        this.spine_url = spine_url;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setIsOwn(boolean isOwn) {
        this.isOwn = isOwn;
    }

    /**
     * A book is the same book when its id is, whatever state the app has marked on it.
     */
    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once, which also makes a record with a null bid equal
        // to itself.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // A null bid never equals anything but the same instance, so two records that both lack a
        // bid stay distinct; the cast cannot fail after the class check.
        return bid != null && bid.equals(((DouBanBook) o).bid);
    }

    @Override
    public int hashCode() {
        // A null bid hashes to 0; records equal by bid share its string hash, as equals requires.
        return bid == null ? 0 : bid.hashCode();
    }

    /**
     * Image URLs in three sizes, compared by all three, which lets DefaultBook.equals compare
     * covers by content.
     */
    public static class Images implements Serializable {
        private String large;
        private String medium;
        private String small;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Images that = (Images) o;
            // Objects.equals treats two nulls as equal, so two empty Images objects are equal.
            return Objects.equals(large, that.large) && Objects.equals(medium, that.medium)
                    && Objects.equals(small, that.small);
        }

        @Override
        public int hashCode() {
            return Objects.hash(large, medium, small);
        }

        public String getLarge() {
            return large;
        }

        public String getMedium() {
            return medium;
        }

        public String getSmall() {
            return small;
        }

        public void setLarge(String large) {
            this.large = large;
        }

        public void setMedium(String medium) {
            this.medium = medium;
        }

        public void setSmall(String small) {
            this.small = small;
        }
    }

    /**
     * Two string halves of a code, both null until set; no equals is defined, so UniqueCode
     * compares by identity.
     */
    public static class UniqueCode implements Serializable {
        private String leftPart;
        private String rightPart;

        public String getLeftPart() {
            return leftPart;
        }

        public String getRightPart() {
            return rightPart;
        }

        public void setLeftPart(String leftPart) {
            this.leftPart = leftPart;
        }

        public void setRightPart(String rightPart) {
            this.rightPart = rightPart;
        }
    }

    /**
     * Holds the average score as text; it also compares by identity, as no equals is defined.
     */
    public static class Rating implements Serializable {
        private String average;

        public String getAverage() {
            return average;
        }
    }
}
