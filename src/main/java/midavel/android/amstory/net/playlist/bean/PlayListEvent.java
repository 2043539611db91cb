/*
 * Marker event posted on the default EventBus when a playlist is created or removed; its tag is
 * always 0.
 */
package midavel.android.amstory.net.playlist.bean;

import midavel.android.amstory.base.xdroid.event.IBus;

/**
 * 绘本列表变更事件
 * <p>
 */

public class PlayListEvent implements IBus.IEvent {

    @Override
    public int getTag() {
        return 0;
    }
}
