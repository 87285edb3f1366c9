/*
 * A lazily created singleton wrapping one serialized publish subject; post pushes into it and
 * register filters it by class.
 */
package com.calretec.android.util;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus. Posted objects reach every subscriber registered for their class, on the
 * thread that posts them.
 */
public class RxEventBus {

    private static RxEventBus mInstance;

    /**
     * Serialized so post may be called from several threads; a PublishSubject gives subscribers
     * only events posted after they subscribe.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private RxEventBus() {
    }

    public static synchronized RxEventBus getInstance() {
        if (mInstance == null) {
            mInstance = new RxEventBus();
        }
        return mInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Subscription register(Class<T> eventClass, Action1<T> onNext) {
        // ofType also passes instances of subclasses of eventClass.
        return bus.ofType(eventClass).subscribe(onNext);
    }

    /**
     * Accepts null or an already ended subscription without effect.
     */
    public void unregister(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
