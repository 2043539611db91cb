package midavel.android.amstory.net.background.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 背景音乐. description is the name shown in the list.
 */
@Data
@NoArgsConstructor
public class BackgroundMusic {
    private int id;
    private String url;
    private String description;
}
