/*
 * Holds one entry of the explore feed. It has a type string, matched against the TYPE_ constants,
 * and a broad set of fields covering the kinds of entry: a book, floor items, a post, a list of
 * recommended users, an announcement and so on. Most fields are read-only; only type, favour,
 * desc, isfavour, top and exploreSalonAnnounce have setters, so those are the states the app can
 * change locally. floor_list nests further Explore entries, so one entry can hold sub-entries.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of the explore feed: a book list, shown book, article, post, user or announcement.
 */
public class Explore implements Serializable {
    /**
     * Twelve type values; type is a plain string, so setType or deserialization can put any other
     * text there, and then no constant matches.
     */
    public static final String TYPE_DELETE = "delete";
    public static final String TYPE_FLOOR = "floor";
    public static final String TYPE_SALON_ANNOUNCE = "salon_announce";
    public static final String TYPE_SHOW_BOOK = "show_book";
    public static final String TYPE_SHOW_THEME = "show_theme";
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_BOOK = "book";
    public static final String TYPE_FLOOR_FAVOUR = "floor_favour";
    public static final String TYPE_POST = "post";
    public static final String TYPE_USER = "user";
    public static final String TYPE_FAMOUS = "famous";
    public static final String TYPE_FLOOR_RECOMMEND = "floor_recommend";
    private String floor_id;
    private String type;
    private String avatar;
    /**
     * An int count, 0 when absent; setFavour changes it apart from isfavour, and the class keeps
     * no link between the two.
     */
    private int favour;
    private User user;
    private User favour_user;
    private String user_id;
    private DefaultBook book;
    private List<FloorItem> items;
    private String user_name;
    private String cover;
    private User publisher;
    private PostBoxWrap post;
    private String desc;
    private boolean isfavour;
    private String article_id;
    /**
     * count, book_count and keep_books are ints that default to 0.
     */
    private int count;
    private String createtime;
    private String cover_picture_url;
    private String theme_title;
    /**
     * Each element is a float array of unchecked length; nothing here fixes how many numbers it
     * holds.
     */
    private List<float[]> axis;
    private int keep_books;
    private String name;
    private String theme_id;
    private int book_count;
    private boolean top;
    private String title;
    /**
     * Holds RecommendUser entries; getData returns this list itself, so changes made through it
     * change this entry.
     */
    private List<RecommendUser> data;
    /**
     * One of the six fields with a setter, so an announcement can be attached to an entry after
     * the entry is created.
     */
    private ExploreSalonAnnounce exploreSalonAnnounce;
    private String summary;
    /**
     * The leading underscore is kept as is; get_id returns it, separate from floor_id, article_id
     * and theme_id.
     */
    private String _id;
    private String decoration;
    private String bsid;
    private int floor_count;
    /**
     * Recursive: each element is itself an Explore, and floor_count is a separate int that nothing
     * here ties to this list's size.
     */
    private List<Explore> floor_list;
    private String description;
    private String theme_image;

    public String getFloor_id() {
        return floor_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFavour() {
        return favour;
    }

    public void setFavour(int favour) {
        this.favour = favour;
    }

    public User getUser() {
        return user;
    }

    public User getFavour_user() {
        return favour_user;
    }

    public String getUser_id() {
        return user_id;
    }

    public DefaultBook getBook() {
        return book;
    }

    public List<FloorItem> getItems() {
        return items;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCover() {
        return cover;
    }

    public User getPublisher() {
        return publisher;
    }

    public PostBoxWrap getPost() {
        return post;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * isfavour() and isIsfavour() return the same field; either can be called.
     */
    public boolean isfavour() {
        return isfavour;
    }

    public boolean isIsfavour() {
        return isfavour;
    }

    public void setIsfavour(boolean isfavour) {
        this.isfavour = isfavour;
    }

    public String getArticle_id() {
        return article_id;
    }

    public int getCount() {
        return count;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCover_picture_url() {
        return cover_picture_url;
    }

    public String getTheme_title() {
        return theme_title;
    }

    public List<float[]> getAxis() {
        return axis;
    }

    public int getKeep_books() {
        return keep_books;
    }

    public String getName() {
        return name;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public int getBook_count() {
        return book_count;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getTitle() {
        return title;
    }

    public List<RecommendUser> getData() {
        return data;
    }

    public ExploreSalonAnnounce getExploreSalonAnnounce() {
        return exploreSalonAnnounce;
    }

    public void setExploreSalonAnnounce(ExploreSalonAnnounce exploreSalonAnnounce) {
        this.exploreSalonAnnounce = exploreSalonAnnounce;
    }

    public String getSummary() {
        return summary;
    }

    public String get_id() {
        return _id;
    }

    public String getDecoration() {
        return decoration;
    }

    public String getBsid() {
        return bsid;
    }

    public int getFloor_count() {
        return floor_count;
    }

    public List<Explore> getFloor_list() {
        return floor_list;
    }

    public String getDescription() {
        return description;
    }

    public String getTheme_image() {
        return theme_image;
    }
}
