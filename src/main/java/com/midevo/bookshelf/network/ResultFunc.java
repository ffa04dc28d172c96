package com.midevo.bookshelf.network;

import com.midevo.bookshelf.network.model.RioResult;

import rx.functions.Func1;

/**
 * Unwraps a RioResult into its data; an empty answer becomes an error carrying the server's
 * message.
 */
public class ResultFunc<T> implements Func1<RioResult<T>, T> {

    @Override
    public T call(RioResult<T> result) {
        if (result == null) {
            throw new RuntimeException("empty response");
        }
        if (result.getData() == null) {
            throw new RuntimeException(result.getMessage());
        }
        return result.getData();
    }
}
