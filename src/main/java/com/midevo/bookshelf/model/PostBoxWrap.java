/*
 * Wraps one post: counters, ids, a user, a source book and organisation, hashtags, and an ordered
 * list of Post entries. The helper methods walk that list in order and pick entries by their
 * getType string, either returning the first text entry, joining all text content, or collecting
 * book or image entries into new lists, so postBoxes must be set before any of them is called.
 * clone makes a shallow copy.
 */
package com.midevo.bookshelf.model;

import java.util.ArrayList;
import java.util.List;

public class PostBoxWrap implements Cloneable {

    private int favours;

    public DefaultBook getFrom_book() {
        return from_book;
    }

    public void setFrom_book(DefaultBook from_book) {
        this.from_book = from_book;
    }

    private DefaultBook from_book;

    private boolean isFavour;
    private String post_id;
    private String title;

    private Organization from_organisation;

    private User user;


    private int image_count;
    private int book_count;
    private List<String> hashtags;
    /**
     * Ordered Post entries; the helpers call equals on each entry's type to compare it with
     * "text", "book" or "image", so every Post must have a non-null type.
     */
    private List<Post> postBoxes;

    public int getFavours() {
        return favours;
    }

    public void setFavours(int favours) {
        this.favours = favours;
    }

    public boolean isFavour() {
        return isFavour;
    }

    public void setFavour(boolean favour) {
        isFavour = favour;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Post> getPostBoxes() {
        return postBoxes;
    }

    public void setPostBoxes(List<Post> postBoxes) {
        this.postBoxes = postBoxes;
    }


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getFrom_source() {
        return from_source;
    }

    public void setFrom_source(String from_source) {
        this.from_source = from_source;
    }

    private String from_source;


    public String getFrom_book_id() {
        return from_book_id;
    }

    public void setFrom_book_id(String from_book_id) {
        this.from_book_id = from_book_id;
    }

    /**
     * Kept apart from from_book; setting one does not update the other.
     */
    private String from_book_id;

    /**
     * 来自活动的相关信息的活动ID
     */

    public String getOrganisation_id() {
        return organisation_id;
    }

    public void setOrganisation_id(String organisation_id) {
        this.organisation_id = organisation_id;
    }

    private String organisation_id;

    public int getImage_count() {
        return image_count;
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    public int getBook_count() {
        return book_count;
    }

    public void setBook_count(int book_count) {
        this.book_count = book_count;
    }

    public List<String> getHashtags() {
        return hashtags;
    }

    public void setHashtags(List<String> hashtags) {
        this.hashtags = hashtags;
    }

    /**
     * Returns the first Post whose type is exactly "text", or null if none; matching is
     * case-sensitive, so "Text" is skipped.
     */
    public Post getFirstTextPost() {
        for (int i = 0; i < postBoxes.size(); i++) {
            Post postBox = postBoxes.get(i);
            if (postBox.getType().equals("text")) {
                return postBox;

            }
        }
        return null;
    }

    /**
     * Joins the content of every text entry in order, with a newline only between entries; for
     * entries typed text "a", image, text "b" the result is "a\nb", and with no text entries it is
     * an empty string.
     */
    public String getAllText() {
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (int i = 0; i < postBoxes.size(); i++) {
            Post postBox = postBoxes.get(i);
            if (postBox.getType().equals("text")) {
                // isFirst suppresses the separator before the first text entry so the result has
                // no leading newline.
                if (!isFirst) {
                    builder.append('\n');
                }
                builder.append(postBox.getData().getContent());
                isFirst = false;

            }
        }
        return builder.toString();
    }

    /**
     * Returns a new list of the entries typed "book", in their original order; changing it leaves
     * postBoxes untouched, though the Post objects are shared.
     */
    public List<Post> getBookPostBoxes() {
        List<Post> postBoxes_new = new ArrayList<>();
        for (int i = 0; i < postBoxes.size(); i++) {
            if (postBoxes.get(i).getType().equals("book")) {
                postBoxes_new.add(postBoxes.get(i));
            }
        }
        return postBoxes_new;
    }

    /**
     * Same filter as getBookPostBoxes but for type "image"; returns an empty list, never null,
     * when none match.
     */
    public List<Post> getImagePostBoxes() {
        List<Post> postBoxes_new = new ArrayList<>();
        for (int i = 0; i < postBoxes.size(); i++) {
            if (postBoxes.get(i).getType().equals("image")) {
                postBoxes_new.add(postBoxes.get(i));
            }
        }
        return postBoxes_new;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    private String createtime;


    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    private int comment_count;

    /**
     * Object.clone copies field values, so the clone shares postBoxes, hashtags, user and the
     * other references; adding to the clone's postBoxes also changes the original's.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Organization getFrom_organisation() {
        return from_organisation;
    }

    public void setFrom_organisation(Organization from_organisation) {
        this.from_organisation = from_organisation;
    }

}
