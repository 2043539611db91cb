/*
 * Declares a cache expiry check together with refresh and invalidate actions.
 */
package midavel.android.amstory.room;

public interface RoomCheckInterface {
    //判断是否需要刷新缓存
    boolean isNeedInvalidateCache(long expireTime);
    void refresh();
    void invalidate();
}
