package com.pelridor.erban.libcommon.tinderstack.swipe;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * @Description : 卡片滑动事件源
 * One process-wide stream of swipe events; a subscriber sees the events sent after it subscribed.
 */

public class SwipeEventSource {

    private static final SwipeEventSource INSTANCE = new SwipeEventSource();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    private SwipeEventSource() {
    }

    public static SwipeEventSource getInstance() {
        return INSTANCE;
    }

    public Observable<Object> toObservable() {
        return subject;
    }

    /**
     * Sends an event (a card's SwipeEvent) to every subscriber.
     */
    public void post(Object event) {
        subject.onNext(event);
    }
}
