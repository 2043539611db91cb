/*
 * Posted events go to a serialized RxJava publish subject, and toObservable filters that stream by
 * class; sticky posting, register and unregister do nothing.
 */
package midavel.android.amstory.base.xdroid.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于RxJava的事件总线实现
 */

public class RxBusImpl implements IBus {

    private final Subject<IEvent, IEvent> bus;

    public RxBusImpl() {
        // The serialized wrapper lets post be called from several threads at once.
        bus = new SerializedSubject<>(PublishSubject.<IEvent>create());
    }

    @Override
    public void post(IEvent event) {
        bus.onNext(event);
    }

    /**
     * A publish subject keeps no history, so subscribers see only events posted after they
     * subscribe.
     */
    public <T> Observable<T> toObservable(final Class<T> eventType) {
        return bus.ofType(eventType);
    }

    @Override
    public void postSticky(IEvent event) {
    }

    @Override
    public void register(Object subscriber) {
    }

    @Override
    public void unregister(Object subscriber) {
    }
}
