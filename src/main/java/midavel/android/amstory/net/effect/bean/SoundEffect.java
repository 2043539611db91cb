package midavel.android.amstory.net.effect.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 音效. icon is the picture shown for it.
 */
@Data
@NoArgsConstructor
public class SoundEffect {
    private int id;
    private String url;
    private String icon;
    private String description;
}
