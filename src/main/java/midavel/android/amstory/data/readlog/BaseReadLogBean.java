/*
 * Fields shared by read-log records, protected for subclasses, with Lombok accessors, equality,
 * toString and both constructors.
 */
package midavel.android.amstory.data.readlog;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 阅读记录的共同字段
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BaseReadLogBean {
    protected String readerId;
    protected String storyId;
    protected int duration;
    protected String createTime;
}
