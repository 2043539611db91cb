package midavel.android.amstory.net.app.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Title:  连续登陆提示语
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ContinuousLoginPrompt {

    /**
     * prompt(文案)
     */
    private String prompt;
    /**
     * 连续登录天数
     */
    private int continuousLoginDays;

}
