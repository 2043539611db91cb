/*
 * Throwable carrying a sound type and an effect id, or only a message.
 */
package midavel.android.amstory.exception;

import midavel.android.amstory.db.sound.SoundPo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class EffectLackException extends Throwable {
    @SoundPo.Type
    int type;
    int effectId;

    /**
     * Leaves type and effectId at zero, while the all-args constructor sets no message.
     */
    public EffectLackException(String message) {
        super(message);
    }
}
