/*
 * Holds one member's entry in a story-recording group: the group and script ids, the member's
 * identity and role, and a progress status. Lombok supplies a builder that starts the status at
 * NOT_FINISH, plus getters, setters and equality. set() copies identity fields from a user record
 * and marks leadership by comparing with the stored current-user id.
 */
package midavel.android.amstory.net.group.bean;

import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.utils.SpUtils;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Objects;

@EqualsAndHashCode
@Setter
@ToString
@AllArgsConstructor
@Builder
@Getter
public class RecordGroup {
    /**
     * 表中id
     */
    private int id;
    /**
     * 团队ID
     */
    private String groupId;
    /**
     * 故事id
     */
    private int storyScriptId;
    /**
     * 表示状态
     */
    /**
     * 未完成
     */
    public static final int NOT_FINISH = 1;
    /**
     * 已邀请
     */
    public static final int ALREADY_DONE = 0;
    /**
     * 已完成
     */
    public static final int FINISH = 2;

    /**
     * Without Builder.Default the builder would leave the status at 0, which is ALREADY_DONE
     * rather than NOT_FINISH.
     */
    @Builder.Default
    private int userStatus = NOT_FINISH;
    /**
     * 额外数据
     */
    private String extra;
    /**
     * 作品id(完成时用)
     */
    private Integer worksId;

    /**
     * 成员id
     */
    private int userId;
    /**
     * 成员角色id
     */
    private int roleId;
    /**
     * 成员头像
     */
    private String userAvatar;
    /**
     * 成员角色头像
     */
    private String roleIcon;
    /**
     * 成员名字
     */
    private String userName;
    /**
     * 成员角色名
     */
    private String roleName;

    /**
     * 标识是否是团队长（创建者）
     */
    private int isLeader;


    public RecordGroup set(UserBaseVo member) {
        setUserId(member.getId());
        setUserName(member.getNickname());
        setUserAvatar(member.getHeadImgUrl());
        // isLeader becomes 1 only when the member's id equals the user id held by SpUtils,
        // otherwise 0.
        setIsLeader(Objects.equals(member.getId(), SpUtils.getInstance().getUserId()) ? 1 : 0);
        return this;
    }


    public static final String NO_GROUP = "0";
    public static final String GROUP_ID = "groupId";
}
