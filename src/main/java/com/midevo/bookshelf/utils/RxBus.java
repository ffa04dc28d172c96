/*
 * Process-wide event bus: one lazily created instance whose serialized publish subject lets any
 * thread post objects to all current subscribers.
 */
package com.midevo.bookshelf.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    private volatile static RxBus instance;

    /**
     * Subscribers get only the objects posted after they subscribe, and the serializing wrapper
     * keeps concurrent posts from interleaving.
     */
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object o) {
        subject.onNext(o);
    }

    public void publish(Object o){
        subject.onNext(o);
    }

    public Observable<Object> getObservable() {
        return subject;
    }


}
