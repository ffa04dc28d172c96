package com.midevo.bookshelf.leancloud.second.model;

/**
 * Kind of a chat conversation: a two-person chat or a group (salon) one.
 */
public enum ConversationType {
    Single, Group
}
