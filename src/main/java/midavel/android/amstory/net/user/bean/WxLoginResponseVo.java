/*
 * Holds a user id and an access token, with accessors generated by Lombok's @Data.
 */
package midavel.android.amstory.net.user.bean;

import lombok.Data;

@Data
public class WxLoginResponseVo {
    /**
     * 用户标识id
     */
    Integer id;

    /**
     * token令牌信息
     */
    String accessToken;
}
