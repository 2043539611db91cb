/*
 * Background music category data: an id and its content text, with Lombok accessors.
 */
package midavel.android.amstory.net.background.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 背景音乐分类.
 */
@Data
@NoArgsConstructor
public class BackgroundMusicTag {
    private int id;
    private String content;
}
