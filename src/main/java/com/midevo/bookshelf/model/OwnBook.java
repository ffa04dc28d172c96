/*
 * Holds one book's bibliographic record as flat fields, with a getter and setter per field that
 * store and return values unchanged. Nearly every value, including price, dates and sizes, is kept
 * as text, so no parsing or format check happens here; only __v and version are numeric, and both
 * are boxed Integers.
 */
package com.midevo.bookshelf.model;

import java.util.HashMap;
import java.util.Map;

public class OwnBook {

    /**
     * The leading underscore carries into the accessor names get_id and set_id.
     */
    private String _id;
    /**
     * The accessors are getRganizationName and setRganizationName, matching the field's spelling
     * exactly.
     */
    private String rganizationName;
    private String countryCode;
    private String bookResponsible;
    private String primaryResponsible;
    private String clcSortNum;
    private String mainHeading;
    private String size;
    private String pagesize;
    private String publisherDate;
    private String publisherName;
    private String publishPlace;
    private String author;
    private String lengthStyle;
    private String title;
    /**
     * Price is a String, so a value such as "12.50" is kept verbatim and no arithmetic or currency
     * handling happens in this class.
     */
    private String price;
    private String isbn;
    /**
     * Boxed Integer rather than int, so an unset value is null rather than 0 and callers that
     * unbox it must handle null first.
     */
    private Integer __v;
    /**
     * updatetime and createtime are plain strings; no date parsing or ordering between them is
     * enforced.
     */
    private String updatetime;
    private String createtime;
    /**
     * updateuserid and createuserid are stored as given, with no link checked to any user object.
     */
    private String updateuserid;
    private String createuserid;
    /**
     * Also a boxed Integer that starts null; unboxing it while unset throws NullPointerException.
     */
    private Integer version;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Every accessor below is a direct field read or write; none validates, trims or copies its
     * argument.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getRganizationName() {
        return rganizationName;
    }

    public void setRganizationName(String rganizationName) {
        this.rganizationName = rganizationName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBookResponsible() {
        return bookResponsible;
    }

    public void setBookResponsible(String bookResponsible) {
        this.bookResponsible = bookResponsible;
    }

    public String getPrimaryResponsible() {
        return primaryResponsible;
    }

    public void setPrimaryResponsible(String primaryResponsible) {
        this.primaryResponsible = primaryResponsible;
    }

    public String getClcSortNum() {
        return clcSortNum;
    }

    public void setClcSortNum(String clcSortNum) {
        this.clcSortNum = clcSortNum;
    }

    public String getMainHeading() {
        return mainHeading;
    }

    public void setMainHeading(String mainHeading) {
        this.mainHeading = mainHeading;
    }

    /**
     * size and pagesize are separate text fields; nothing here derives one from the other.
     */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getPublisherDate() {
        return publisherDate;
    }

    public void setPublisherDate(String publisherDate) {
        this.publisherDate = publisherDate;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublishPlace() {
        return publishPlace;
    }

    public void setPublishPlace(String publishPlace) {
        this.publishPlace = publishPlace;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLengthStyle() {
        return lengthStyle;
    }

    public void setLengthStyle(String lengthStyle) {
        this.lengthStyle = lengthStyle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    /**
     * Returns the raw boxed value, which may be null.
     */
    public Integer get__v() {
        return __v;
    }

    public void set__v(Integer __v) {
        this.__v = __v;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdateuserid() {
        return updateuserid;
    }

    public void setUpdateuserid(String updateuserid) {
        this.updateuserid = updateuserid;
    }

    public String getCreateuserid() {
        return createuserid;
    }

    public void setCreateuserid(String createuserid) {
        this.createuserid = createuserid;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
