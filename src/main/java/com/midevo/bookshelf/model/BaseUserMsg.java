package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Answer with a user's profile and the signed-in user's relation to that user.
 */
public class BaseUserMsg implements Serializable {
    private User usermsg;
    private Relation relation;

    public User getUsermsg() {
        return usermsg;
    }

    public Relation getRelation() {
        return relation;
    }

    public static class Relation implements Serializable {
        private boolean follow;
        private boolean followed;

        public boolean isFollow() {
            return follow;
        }

        public boolean isFollowed() {
            return followed;
        }
    }
}
