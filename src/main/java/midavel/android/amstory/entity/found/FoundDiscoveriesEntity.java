/*
 * Found-page discoveries item that bundles Discover entries with a TalkAutoAdapter click listener;
 * getItemType maps it to the DISCOVERIES view type.
 */
package midavel.android.amstory.entity.found;

import midavel.android.amstory.adapter.FoundContentAdapter;
import midavel.android.amstory.adapter.TalkAutoAdapter;
import midavel.android.amstory.net.discover.bean.Discover;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * desc  : 发现Item
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class FoundDiscoveriesEntity extends FoundBaseEntity {
    private List<Discover> storyList;
    private TalkAutoAdapter.MOnItemClickListener onAutoItemClickListener;


    @Override
    public int getItemType() {
        // The value depends on where DISCOVERIES is declared in FoundContentAdapter.Type, so
        // reordering that enum changes the number returned.
        return FoundContentAdapter.Type.DISCOVERIES.ordinal();
    }
}
