/*
 * Found-page popular-user item that wraps a list of UserBaseFollowBabyVo records and is reported
 * as the USER view type.
 */
package midavel.android.amstory.entity.found;

import midavel.android.amstory.adapter.FoundContentAdapter;
import midavel.android.amstory.net.follow.bean.UserBaseFollowBabyVo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class FoundHotUserEntity extends FoundBaseEntity {
    /**
     * The Lombok setter stores the given list reference as it is, without copying it.
     */
    private List<UserBaseFollowBabyVo> followBabyVos;

    @Override
    public int getItemType() {
        return FoundContentAdapter.Type.USER.ordinal();
    }
}
