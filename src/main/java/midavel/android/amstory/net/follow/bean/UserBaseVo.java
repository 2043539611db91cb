package midavel.android.amstory.net.follow.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户基本信息与关注状态. status is the follow state seen from the current user; the screens add
 * or take 1 from it when following or unfollowing.
 */
@Data
@NoArgsConstructor
public class UserBaseVo implements Serializable {
    private int id;
    private String nickname;
    private String headImgUrl;
    private String sex;
    private String signature;
    private int status;
    private int followerCount;
    private int followeeCount;
    private int likeCount;
}
