/*
 * Found-page hot original-story item that carries an OriginalStory list and a customSize value and
 * is rendered as the ORIGINAL_STORY view type.
 */
package midavel.android.amstory.entity.found;

import midavel.android.amstory.adapter.FoundContentAdapter;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * desc  : 热门原创故事
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class FoundHotOriginalStoryEntity extends FoundBaseEntity {
    private List<OriginalStory> storyList;
    private int customSize;

    @Override
    public int getItemType() {
        // Returns the ordinal of ORIGINAL_STORY as the int view type that FoundBaseEntity
        // requires.
        return FoundContentAdapter.Type.ORIGINAL_STORY.ordinal();
    }
}
