/*
 * Declares what an audio-editing screen provides: pickers for background music and effects,
 * reading the current choices, and replacing the chosen music or effect.
 */
package midavel.android.amstory;

import midavel.android.amstory.entity.choose.ChooseBaseEntity;
import midavel.android.amstory.entity.choose.ChooseBgmEntity;
import midavel.android.amstory.entity.choose.ChooseEffectEntity;

import java.util.List;

public interface AudioEditService {
    void showBgmDialog();

    void showEffectDialog();

    ChooseBgmEntity getBackMusic();

    List<ChooseBaseEntity> getEffectMusic();

    void updateBackMusic(ChooseBgmEntity data);

    void updateEffect(ChooseEffectEntity data);
}
