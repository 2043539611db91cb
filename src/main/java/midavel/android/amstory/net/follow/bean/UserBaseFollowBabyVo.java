/*
 * Extends the user base record with an optional baby; Lombok adds setters, toString, an all-args
 * constructor and equality that includes the parent's fields.
 */
package midavel.android.amstory.net.follow.bean;

import midavel.android.amstory.net.baby.bean.Baby;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@Setter
@ToString
public class UserBaseFollowBabyVo extends UserBaseVo {
    /**
     * baby非null时，表示是有宝宝的用户信息，如果是null，则是无宝宝用户
     */
    @Getter
    private Baby baby;
}
