/*
 * Found-page hot-works item that holds a Works list and a customSize value and is reported as the
 * WORK view type.
 */
package midavel.android.amstory.entity.found;

import midavel.android.amstory.adapter.FoundContentAdapter;
import midavel.android.amstory.net.work.bean.Works;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class FoundHotWorkEntity extends FoundBaseEntity {
    private List<Works> worksList;
    private int customSize;

    @Override
    public int getItemType() {
        // Returns the ordinal of WORK, so the value shifts if constants are added before WORK in
        // FoundContentAdapter.Type.
        return FoundContentAdapter.Type.WORK.ordinal();
    }

}
