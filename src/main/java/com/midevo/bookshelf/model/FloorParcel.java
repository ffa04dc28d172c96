/*
 * Carries one floor's fields together with its list of nested LibraryDtos entries, and implements
 * Android's Parcelable so the whole tree can be flattened into a Parcel and rebuilt. writeToParcel
 * writes the outer fields, starting with the entry list via writeTypedList, and the protected
 * Parcel constructor reads them back in the same sequence. Each LibraryDtos entry is flattened and
 * rebuilt by its own writeToParcel, constructor and CREATOR. The two CREATOR objects are how the
 * framework, and the outer constructor for the list, get instances back from a Parcel. Accessors
 * only store and return values, with no checks.
 */
package com.midevo.bookshelf.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FloorParcel implements Parcelable {

    /**
     * Nested entries of this floor; the list is the first item in the parcel, so the reader must
     * call createTypedArrayList before any readString.
     */
    private List<LibraryDtos> libraryDtos;

    private String bsid;

    private String cover;
    private String desc;

    /**
     * Stored under order_ but exposed as getOrder and setOrder; the parcel carries it as the first
     * int, right after desc.
     */
    private int order_;

    private int count;
    private String name;
    private String user_id;
    private int favour;
    private String floor_id;
    private String decoration;

    public int getKeep_books() {
        return keep_books;
    }

    public void setKeep_books(int keep_books) {
        this.keep_books = keep_books;
    }

    /**
     * Declared after its accessors, yet in the parcel it comes after decoration and before
     * isfavour, as the second-to-last item.
     */
    private int keep_books;

    public boolean isfavour() {
        return isfavour;
    }

    public void setIsfavour(boolean isfavour) {
        this.isfavour = isfavour;
    }

    /**
     * Boolean flag kept apart from the int favour; both are parceled, favour as an int and this
     * flag as a single byte at the very end.
     */
    private boolean isfavour;

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public void setLibraryDtos(List<LibraryDtos> library) {
        this.libraryDtos = library;
    }

    public void setBsid(String bsid) {
        this.bsid = bsid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOrder(int order) {
        this.order_ = order;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFavour(int favour) {
        this.favour = favour;
    }

    public List<LibraryDtos> getLibraryDtos() {
        return libraryDtos;
    }

    public String getBsid() {
        return bsid;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public int getOrder() {
        return order_;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getFavour() {
        return favour;
    }

    public FloorParcel() {

    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this mask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen items in a fixed order. Adding a field means adding one write here and one
     * read at the same position in the Parcel constructor; otherwise every later read is shifted
     * and yields wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the list length and then flattens each entry through
        // LibraryDtos.writeToParcel; a null list is recorded as such, so the reader gets null
        // back.
        dest.writeTypedList(libraryDtos);
        dest.writeString(this.bsid);
        dest.writeString(this.cover);
        dest.writeString(this.desc);
        dest.writeInt(this.order_);
        dest.writeInt(this.count);
        dest.writeString(this.name);
        dest.writeString(this.user_id);
        dest.writeInt(this.favour);
        dest.writeString(this.floor_id);
        dest.writeString(this.decoration);
        dest.writeInt(this.keep_books);
        // Encodes the boolean as one byte, 1 for true and 0 for false, which the constructor
        // decodes.
        dest.writeByte(this.isfavour ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel; it reads strictly in write
     * order, so a parcel from a differently ordered writer would assign, for example, the cover
     * string to bsid.
     */
    protected FloorParcel(Parcel in) {
        // Reads the entry list written by writeTypedList, using LibraryDtos.CREATOR to construct
        // each element from the same Parcel.
        this.libraryDtos = in.createTypedArrayList(LibraryDtos.CREATOR);
        this.bsid = in.readString();
        this.cover = in.readString();
        this.desc = in.readString();
        this.order_ = in.readInt();
        this.count = in.readInt();
        this.name = in.readString();
        this.user_id = in.readString();
        this.favour = in.readInt();
        this.floor_id = in.readString();
        this.decoration = in.readString();
        this.keep_books = in.readInt();
        // Any nonzero byte counts as true; writeToParcel only ever produces 1 or 0.
        this.isfavour = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the class;
     * createFromParcel delegates to the protected constructor and newArray allocates an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<FloorParcel> CREATOR = new Parcelable.Creator<FloorParcel>() {
        @Override
        public FloorParcel createFromParcel(Parcel source) {
            return new FloorParcel(source);
        }

        @Override
        public FloorParcel[] newArray(int size) {
            return new FloorParcel[size];
        }
    };

    /**
     * One entry of the floor's list, parceled on its own with the same write-then-read-in-order
     * scheme; nineteen items, sixteen strings and three ints, go through writeToParcel and the
     * protected constructor.
     */
    public static class LibraryDtos implements Parcelable {

        private String author;
        private String bsid;
        private String cover;
        private String price;
        private int count;
        private String name;
        private String user_id;
        private int favour;
        private String bid;
        private String publisher;

        public String getRecommender() {
            return recommender;
        }

        public void setRecommender(String recommender) {
            this.recommender = recommender;
        }

        private String recommender;
        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        private String comment;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        private String remark;

        public int getOrder() {
            return order_;
        }

        public void setOrder(int order_) {
            this.order_ = order_;
        }

        /**
         * Stored as order_ but accessed through getOrder and setOrder; in the parcel it is the int
         * between rating and comment.
         */
        private int order_;

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        private String rating;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        private String updatetime;

        public String getIsbn() {
            return isbn;
        }

        public void setIsbn(String isbn) {
            this.isbn = isbn;
        }

        private String isbn;

        public String getFloor_id() {
            return floor_id;
        }

        public void setFloor_id(String floor_id) {
            this.floor_id = floor_id;
        }

        private String floor_id;

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setBsid(String bsid) {
            this.bsid = bsid;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setFavour(int favour) {
            this.favour = favour;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getAuthor() {
            return author;
        }

        public String getBsid() {
            return bsid;
        }

        public String getCover() {
            return cover;
        }

        public String getPrice() {
            return price;
        }

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public String getUser_id() {
            return user_id;
        }

        public int getFavour() {
            return favour;
        }

        public String getBid() {
            return bid;
        }

        public String getPublisher() {
            return publisher;
        }

        public LibraryDtos() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here differs from field declaration order; only the match with the
         * Parcel constructor matters, so a new field must be added at the same position in both
         * places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.author);
            dest.writeString(this.bsid);
            dest.writeString(this.cover);
            dest.writeString(this.price);
            dest.writeInt(this.count);
            dest.writeString(this.name);
            dest.writeString(this.user_id);
            dest.writeInt(this.favour);
            dest.writeString(this.bid);
            dest.writeString(this.publisher);
            dest.writeString(this.rating);
            dest.writeInt(this.order_);
            dest.writeString(this.comment);
            dest.writeString(this.remark);
            dest.writeString(this.recommender);
            dest.writeString(this.title);
            dest.writeString(this.updatetime);
            dest.writeString(this.isbn);
            dest.writeString(this.floor_id);
        }

        /**
         * Reads each field in the order writeToParcel wrote it; for example the int read after
         * publisher and rating is order_, and that pairing breaks if either side is reordered.
         */
        protected LibraryDtos(Parcel in) {
            this.author = in.readString();
            this.bsid = in.readString();
            this.cover = in.readString();
            this.price = in.readString();
            this.count = in.readInt();
            this.name = in.readString();
            this.user_id = in.readString();
            this.favour = in.readInt();
            this.bid = in.readString();
            this.publisher = in.readString();
            this.rating = in.readString();
            this.order_ = in.readInt();
            this.comment = in.readString();
            this.remark = in.readString();
            this.recommender = in.readString();
            this.title = in.readString();
            this.updatetime = in.readString();
            this.isbn = in.readString();
            this.floor_id = in.readString();
        }

        /**
         * Used by the outer FloorParcel constructor through createTypedArrayList, and by Android
         * when an entry is unparceled on its own.
         */
        public static final Creator<LibraryDtos> CREATOR = new Creator<LibraryDtos>() {
            @Override
            public LibraryDtos createFromParcel(Parcel source) {
                return new LibraryDtos(source);
            }

            @Override
            public LibraryDtos[] newArray(int size) {
                return new LibraryDtos[size];
            }
        };
    }
}
