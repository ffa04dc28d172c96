/*
 * Models one piece of a post, either through its flat fields or through a nested Data holding
 * content, remark and book. The Uri field is transient. writeObject stores it as a String after
 * the default fields, and readObject reads it back in the same order, so a Post can go through
 * Java serialisation with its Uri.
 */
package com.midevo.bookshelf.model;

import android.net.Uri;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A piece of a post: text, picture or book.
 */
public class Post implements Serializable {
    private Post.Data data;
    private String type;
    private String text;
    private DefaultBook book;
    private String title;
    /**
     * Transient because android.net.Uri is not Serializable; writeObject and readObject carry it
     * as a String instead.
     */
    private transient Uri imgUri;
    private int animate;
    /**
     * imgUrl is a separate String from imgUri, and nothing here keeps the two in step.
     */
    private String imgUrl;
    private String id;
    private int order;

    public Post.Data getData() {
        return data;
    }

    public void setData(Post.Data data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DefaultBook getBook() {
        return book;
    }

    public void setBook(DefaultBook book) {
        this.book = book;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public int getAnimate() {
        return animate;
    }

    public void setAnimate(int animate) {
        this.animate = animate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields, so readObject must read it at exactly this point. A
        // null Uri is written as null.
        out.writeObject(imgUri == null ? null : imgUri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reads the string that writeObject wrote last. Swapping this read with defaultReadObject
        // would misread the stream.
        String uri = (String) in.readObject();
        // A null string stays null; any other string is parsed back into a Uri.
        imgUri = uri == null ? null : Uri.parse(uri);
    }

    /**
     * Data has its own book field beside Post's book, and the two are set separately.
     */
    public static class Data implements Serializable {
        private String content;
        private String remark;
        private DefaultBook book;

        public String getContent() {
            return content;
        }

        public String getRemark() {
            return remark;
        }

        public DefaultBook getBook() {
            return book;
        }

        public void setBook(DefaultBook book) {
            this.book = book;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
