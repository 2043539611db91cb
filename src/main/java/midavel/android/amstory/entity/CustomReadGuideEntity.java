/*
 * Holds one custom reading-guide item: a CustomReadGuideType tag plus its text content, with
 * Lombok generating the accessors and both constructors.
 */
package midavel.android.amstory.entity;

import midavel.android.amstory.data.CustomReadGuideType;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * desc  : 自定义阅读指导实体类
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CustomReadGuideEntity {

    private CustomReadGuideType type;
    private String content;
}
