/*
 * Models one card of the magic feed: the User who made it, a type string, and a nested
 * MagicCardContext with the card's title, cover, ids, books and posts. No field has a setter, so a
 * card gets its values only from deserialization or reflection, and callers read them through the
 * getters.
 */
package com.midevo.bookshelf.network.model;

import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Post;
import java.io.Serializable;
import java.util.List;

/**
 * A card of the magic feed with its creator.
 */
public class MagicCard implements Serializable {
    /**
     * Java serialization of a card writes the creator, the context and every Post and DefaultBook
     * reached through it, so each of those classes must be Serializable or writing throws
     * NotSerializableException.
     */
    private User creator;
    private MagicCard.MagicCardContext context;
    private String type;

    public User getCreator() {
        return creator;
    }

    public MagicCard.MagicCardContext getContext() {
        return context;
    }

    public String getType() {
        return type;
    }

    public static class MagicCardContext implements Serializable {
        private String title;
        private List<DefaultBook> bookfuls;
        private String cover;
        private String id;
        private String post_id;
        private Post firstTextPost;
        private List<Post> imagePostBoxes;
        private List<Post> bookPostBoxes;

        public String getTitle() {
            return title;
        }

        public List<DefaultBook> getBookfuls() {
            return bookfuls;
        }

        public String getCover() {
            return cover;
        }

        public String getId() {
            return id;
        }

        public String getPost_id() {
            return post_id;
        }

        public Post getFirstTextPost() {
            return firstTextPost;
        }

        public List<Post> getImagePostBoxes() {
            return imagePostBoxes;
        }

        public List<Post> getBookPostBoxes() {
            return bookPostBoxes;
        }
    }
}
