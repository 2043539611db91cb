/*
 * Shared data for a selectable sound: an id, a SoundPo.Type-annotated type, a url and a name, plus
 * volume and play-status fields that start with defaults.
 */
package midavel.android.amstory.entity.choose;

import midavel.android.amstory.db.sound.SoundPo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * desc  : 特效bgm基类 type : 类型 搭配 CurrentVideoType
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ChooseBaseEntity {
    int effectId;
    @SoundPo.Type
    int type;
    String url;
    String name;
    /**
     * The default of 50 survives the no-arg and four-argument constructors; the all-args
     * constructor overwrites it with its argument.
     */
    int volumeProgress = 50;
    int playStatus = 0;

    public ChooseBaseEntity(int effectId, @SoundPo.Type int type, String url, String name) {
        this.effectId = effectId;
        this.type = type;
        this.url = url;
        this.name = name;
    }
}
