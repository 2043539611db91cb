/*
 * Background-music choice whose constructor fills the base fields and fixes the type to the type
 * data of CurrentVideoType.TYPE_BGM.
 */
package midavel.android.amstory.entity.choose;

import midavel.android.amstory.base.CurrentVideoType;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * desc  : 选择的背景音乐实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class ChooseBgmEntity extends ChooseBaseEntity {

    public ChooseBgmEntity(int effectId, String url, String name) {
        super(effectId, CurrentVideoType.TYPE_BGM.getTypeData(), url, name);
    }
}
