/*
 * Describes one role slot in a group recording, carrying the role's id, icon and name plus the
 * user who takes it. build creates an unclaimed slot from a StoryRole, and set then fills in the
 * user and whether they lead. Lombok supplies the builder and accessors.
 */
package midavel.android.amstory.net.group.bean;

import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.net.role.bean.StoryRole;
import midavel.android.amstory.utils.SpUtils;

import java.util.Objects;

import lombok.Builder;
import lombok.Data;

/**
 * Description:   角色选择结构
 */
@Data
@Builder
public class RoleChoose {
    public static final int ALREADY_WORK = 0;
    public static final int NOT_FINISH = 1;
    public static final int FINISH = 2; //完成角色录制
    public static final int NOT_ALL_FINISH = 3;
    public static final String LOCK_RECORD_GROUP = "LOCK_RECORD_GROUP";
    public static final String HANG_OUT_RECORD_GROUP = "HANG_OUT_RECORD_GROUP";
    public static final String REFUSE_RECORD_GROUP = "REFUSE_RECORD_GROUP";

    public int userId;
    public int roleId;
    public String userHeadImg;
    public String roleIcon;
    public String userName;
    public String roleName;
    public int isLeader;
    public int userStatus;
    public String roleLockStatus;

    /**
     * User fields start at 0 or null until set is called, and userStatus starts as NOT_FINISH.
     */
    public static RoleChoose build(StoryRole storyRole) {
        return RoleChoose.builder().roleId(storyRole.getId())
                .roleIcon(storyRole.getIcon())
                .roleName(storyRole.getName())
                .userStatus(NOT_FINISH)
                .build();
    }

    /**
     * Changes this instance and returns it for chaining. isLeader is 1 only when the user's id
     * equals the id held by SpUtils: ids 7 and 7 give 1, while 7 and 8 give 0.
     */
    public RoleChoose set(UserBaseVo userBaseVo) {
        setUserId(userBaseVo.getId());
        setUserName(userBaseVo.getNickname());
        setUserHeadImg(userBaseVo.getHeadImgUrl());
        setIsLeader(Objects.equals(userBaseVo.getId(), SpUtils.getInstance().getUserId()) ? 1 : 0);
        return this;
    }
}
