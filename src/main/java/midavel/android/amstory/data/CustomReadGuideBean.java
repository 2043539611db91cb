/*
 * One guide section. Lombok adds accessors, equality and toString, plus constructors taking
 * nothing or order, type and content.
 */
package midavel.android.amstory.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 导读的一段：type 见 CustomReadGuideType（0 文字，1 图片），content 为文字或图片地址
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CustomReadGuideBean {
    private int order;
    private int type;
    private String content;
}
