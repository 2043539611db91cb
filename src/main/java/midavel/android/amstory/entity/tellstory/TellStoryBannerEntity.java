/*
 * Holds the list of Discover items for the story page's banner row; getViewType returns 2, which
 * sets this row apart from the other TellStoryBaseEntity subclasses, which return 1, 3, 4 and 5.
 */
package midavel.android.amstory.entity.tellstory;

import midavel.android.amstory.net.discover.bean.Discover;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 讲故事页面banner实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class TellStoryBannerEntity extends TellStoryBaseEntity {

    private List<Discover> discoverList;

    public List<Discover> getDiscoverList() {
        return discoverList;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
