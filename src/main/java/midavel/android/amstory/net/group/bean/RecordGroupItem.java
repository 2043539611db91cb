package midavel.android.amstory.net.group.bean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Description   : 我参与的作品团队
 */
@EqualsAndHashCode
@Setter
@ToString
public class RecordGroupItem {
    /**
     * 团队ID
     */
    @Getter
    private String groupId;
    /**
     * 故事封面
     */
    @Getter
    private String storyCover;
    /**
     * 故事id
     */
    @Getter
    private int storyId;
    /**
     * 故事脚本id
     */
    @Getter
    private int storyScriptId;
    /**
     * 故事名
     */
    @Getter
    private String storyTitle;
}
