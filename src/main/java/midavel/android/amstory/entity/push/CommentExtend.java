/*
 * Shared comment fields for push payloads; Lombok adds accessors, equality and toString, and the
 * protected constructor limits creation to subclasses and this package.
 */
package midavel.android.amstory.entity.push;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 扩展收到的作品、故事信息
 */

@Data
@AllArgsConstructor(access = AccessLevel.PROTECTED)
public class CommentExtend {
    protected int commentId;
    protected String commentContent;
    protected int commentPosition;
}
