/*
 * Holds one splash image record, and Lombok's @Data generates its getters, setters, equals,
 * hashCode and toString.
 */
package midavel.android.amstory.net.splash.data;

import lombok.Data;

@Data
public class SplashImage {

    private int id;

    /**
     * 图片名称
     */
    private String imgName;

    /**
     * 图片url
     */
    private String imgUrl;

    /**
     * 是否生效
     */
    private Integer valid;

    /**
     * 是否显示
     */
    private Integer isShow;
}
