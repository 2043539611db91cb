/*
 * Base type for each story page row; every subclass returns its own view-type code.
 */
package midavel.android.amstory.entity.tellstory;

/**
 * 讲故事页面实体基类
 */
public abstract class TellStoryBaseEntity {

    public abstract int getViewType();
}
