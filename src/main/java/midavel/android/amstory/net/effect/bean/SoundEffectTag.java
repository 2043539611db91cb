/*
 * Holds one sound-effect category as an id and a content string.
 */
package midavel.android.amstory.net.effect.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 音效分类.
 */
@Data
@NoArgsConstructor
public class SoundEffectTag {
    private int id;
    private String content;
}
