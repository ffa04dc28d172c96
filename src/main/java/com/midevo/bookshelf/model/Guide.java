/*
 * Holds nine independent boolean flags, each with a plain getter and setter and no logic tying one
 * flag to another. Nothing in the class reads more than one field at a time, so callers decide
 * what each flag means and when to set it.
 */
package com.midevo.bookshelf.model;

public class Guide {

    /**
     * Every flag starts false because Java initializes boolean fields to false, so a new instance
     * reports all nine as unset.
     */
    private boolean home;
    private boolean homeAdd;
    private boolean post;
    private boolean createPost;
    private boolean postPopBook;
    private boolean postPopPic;
    private boolean shelfEdit;
    private boolean newBookShelf;
    private boolean newReport;


    /**
     * Getters return the stored value unchanged; setters overwrite it without checks.
     */
    public boolean isHome() {
        return home;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    public boolean isHomeAdd() {
        return homeAdd;
    }

    public void setHomeAdd(boolean homeAdd) {
        this.homeAdd = homeAdd;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public boolean isCreatePost() {
        return createPost;
    }

    public void setCreatePost(boolean createPost) {
        this.createPost = createPost;
    }

    public boolean isPostPopBook() {
        return postPopBook;
    }

    public void setPostPopBook(boolean postPopBook) {
        this.postPopBook = postPopBook;
    }

    public boolean isPostPopPic() {
        return postPopPic;
    }

    public void setPostPopPic(boolean postPopPic) {
        this.postPopPic = postPopPic;
    }

    public boolean isShelfEdit() {
        return shelfEdit;
    }

    public void setShelfEdit(boolean shelfEdit) {
        this.shelfEdit = shelfEdit;
    }

    public boolean isNewBookShelf() {
        return newBookShelf;
    }

    public void setNewBookShelf(boolean newBookShelf) {
        this.newBookShelf = newBookShelf;
    }

    public boolean isNewReport() {
        return newReport;
    }

    public void setNewReport(boolean newReport) {
        this.newReport = newReport;
    }
}
