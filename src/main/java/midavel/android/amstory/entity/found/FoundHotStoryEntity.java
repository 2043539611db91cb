/*
 * Found-page hot-story item that holds a Story list and a customSize value and maps to the STORY
 * adapter view type.
 */
package midavel.android.amstory.entity.found;

import midavel.android.amstory.adapter.FoundContentAdapter;
import midavel.android.amstory.net.story.bean.Story;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * desc  : 发现热门故事
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class FoundHotStoryEntity extends FoundBaseEntity {
    private List<Story> storyList;
    private int customSize;

    @Override
    public int getItemType() {
        // Each Found subclass returns the ordinal of a different Type constant, so their view
        // types stay distinct.
        return FoundContentAdapter.Type.STORY.ordinal();
    }
}
