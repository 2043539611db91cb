/*
 * Keeps one cache bookkeeping row per cached content type, recording when that content was last
 * refreshed and whether it may still be used. Callers pass a maximum age to isNeedInvalidateCache,
 * call refresh after reloading the content, and call invalidate to make the next check report
 * stale.
 */
package midavel.android.amstory.room.entity;

import midavel.android.amstory.room.RoomCheckInterface;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class CacheMapper implements RoomCheckInterface {
    //通用的ID
    public static final int ID_USELESS      = -1;
    //阅读计划
    public static final int READ_PLAN_TYPE  = 1;
    //故事分组
    public static final int STORY_GROUP_TYPE = 2;
    //talk界面的推荐
    public static final int STORY_RECOMMEND_TYPE = 3;
    //话题
    public static final int TOPIC_TYPE = 4;
    //发现界面
    public static final int FOUND_DISCOVER_TYPE = 5;
    //发现界面--最热门
    public static final int FOUND_MOST_POPULAR_STORY_TYPE = 6;

    /**
     * The type is the primary key, so the table holds at most one row per type constant above.
     */
    @PrimaryKey
    int type;
    //根据type来决定是否要使用这个id
    int id;
    /**
     * Holds the time of the last refresh in epoch milliseconds, and age is measured from it.
     */
    @ColumnInfo(name = "expire_time")
    long expireTime;
    @ColumnInfo(name = "data_valid")
    boolean dataValid;

    public CacheMapper(int type, int id, long expireTime, boolean dataValid) {
        this.type = type;
        this.id = id;
        this.expireTime = expireTime;
        this.dataValid = dataValid;
    }

    @Override
    public boolean isNeedInvalidateCache(long ms) {
        // Stale when flagged invalid or older than ms. With expireTime 1000, now 6000 and ms 3000
        // the age is 5000, so the result is true; an age exactly equal to ms still counts as
        // fresh.
        return !dataValid || (System.currentTimeMillis() - expireTime > ms);
    }

    @Override
    public void refresh() {
        dataValid = true;
        expireTime = System.currentTimeMillis();
    }

    @Override
    public void invalidate() {
        // Only the flag changes and the timestamp is kept.
        this.dataValid = false;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isDataValid() {
        return dataValid;
    }

    public void setDataValid(boolean dataValid) {
        this.dataValid = dataValid;
    }
}
