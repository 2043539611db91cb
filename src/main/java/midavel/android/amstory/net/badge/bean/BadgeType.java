/*
 * Holds one badge category as returned by the badge endpoints. Lombok generates accessors, equals,
 * hashCode, toString, both constructors and a builder.
 */
package midavel.android.amstory.net.badge.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 徽章种类的基本信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BadgeType {

    private int id;
    private String name;
    private String description;
    private String extra;
    private String createTime;
    private String updateTime;

}
