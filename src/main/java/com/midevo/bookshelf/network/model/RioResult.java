package com.midevo.bookshelf.network.model;

/**
 * Envelope of the rio service's answers: the data asked for, or a message when there is none.
 */
public class RioResult<T> {
    private T data;
    private String message;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
