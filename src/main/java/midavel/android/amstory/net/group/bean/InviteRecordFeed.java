package midavel.android.amstory.net.group.bean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Description   : 我的邀请贴实体
 */
@EqualsAndHashCode
@Setter
@ToString
public class InviteRecordFeed {
    /**
     * 团队创建者名字
     */
    @Getter
    private String leaderName;
    /**
     * 团队创建者id
     */
    @Getter
    private int leaderId;
    /**
     * 故事题目
     */
    @Getter
    private String storyTitle;
    /**
     * 角色名字、
     */
    @Getter
    private String roleName;
    /**
     * 角色id
     */
    @Getter
    private int roleId;
    /**
     * 角色图标url
     */
    @Getter
    private String roleIcon;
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
     * 团队id
     */
    @Getter
    private String groupId;

    /**
     * 我的名字
     */
    @Getter
    private String userName;
}
