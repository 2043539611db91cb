/*
 * Wraps one Story as an ordinary story page row with view type 1; Lombok generates the
 * constructors, setters and an equals/hashCode that also calls the superclass.
 */
package midavel.android.amstory.entity.tellstory;

import midavel.android.amstory.net.story.bean.Story;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 讲故事页面普通故事实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class TellStoryItemEntity extends TellStoryBaseEntity {

    private Story story;

    public Story getStory() {
        return story;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
