/*
 * Row with view type 5 carrying a list of stories, a maxCount value and one click listener for its
 * items. The Lombok all-args constructor takes maxCount, storyList and itemOnClickListener in that
 * field order. Nothing in this class limits storyList to maxCount.
 */
package midavel.android.amstory.entity.tellstory;

import midavel.android.amstory.net.story.bean.Story;

import android.view.View;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class TellStoryWithCustomEntity extends TellStoryBaseEntity {

    private int maxCount;
    private List<Story> storyList;
    private View.OnClickListener itemOnClickListener;

    public int getMaxCount() {
        return maxCount;
    }

    public List<Story> getStoryList() {
        return storyList;
    }

    public View.OnClickListener getItemOnClickListener() {
        return itemOnClickListener;
    }

    @Override
    public int getViewType() {
        return 5;
    }
}
