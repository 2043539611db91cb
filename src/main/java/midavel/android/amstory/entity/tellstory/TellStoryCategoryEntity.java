/*
 * Story category heading row; it has no fields and returns view type 4.
 */
package midavel.android.amstory.entity.tellstory;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 讲故事页面 故事分类标题区实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TellStoryCategoryEntity extends TellStoryBaseEntity {

    @Override
    public int getViewType() {
        return 4;
    }
}
