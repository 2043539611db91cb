/*
 * Event bus contract: publishers post events, subscribers register and unregister, and each event
 * carries an integer tag.
 */
package midavel.android.amstory.base.xdroid.event;

public interface IBus {
    void post(IEvent event);

    void postSticky(IEvent event);

    void register(Object subscriber);

    void unregister(Object subscriber);

    interface IEvent {
        int getTag();
    }
}
