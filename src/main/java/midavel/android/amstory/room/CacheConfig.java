/*
 * Holds cache expiry times in milliseconds: 5 * 60 * 1000 gives five minutes for reading plans and
 * story groups, and 60 * 60 * 1000 gives one hour for the other three.
 */
package midavel.android.amstory.room;

public class CacheConfig {

    /** 阅读计划缓存过期时间*/
    public static final long READ_PLAN_EXPIRE_TIME = 5 * 60 * 1000;
    /** 故事组缓存过期时间*/
    public static final long STORY_GROUP_EXPIRE_TIME = 5 * 60 * 1000;
    /** 热门故事缓存过期时间*/
    public static final long RECOMMEND_STORY_EXPIRE_TIME = 60 * 60 * 1000;
    /** 主题缓存过期时间*/
    public static final long TOPIC_EXPIRE_TIME = 60 * 60 * 1000;
    /** 发现故事缓存过期时间*/
    public static final long DISCOVER_EXPIRE_TIME = 60 * 60 * 1000;

}
