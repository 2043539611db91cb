/*
 * Effect choice that extends the base sound data with a cover picture and an ordering value.
 */
package midavel.android.amstory.entity.choose;

import midavel.android.amstory.base.CurrentVideoType;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * desc  : 选择的特效实体
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class ChooseEffectEntity extends ChooseBaseEntity {
    /**
     * 特效封面
     */
    private String effectPic;
    /**
     * 特效优先级
     */
    private int order;

    /**
     * Fixes the type to the type data of CurrentVideoType.TYPE_EFFECT; the other base fields come
     * from the arguments.
     */
    public ChooseEffectEntity(int effectId, String url, String name, String effectPic, int order) {
        super(effectId, CurrentVideoType.TYPE_EFFECT.getTypeData(), url, name);
        this.effectPic = effectPic;
        this.order = order;
    }

    /**
     * Sets only the cover and the order, so effectId and type stay 0 and url and name stay null.
     */
    public ChooseEffectEntity(String effectPic, int order) {
        this.effectPic = effectPic;
        this.order = order;
    }
}
