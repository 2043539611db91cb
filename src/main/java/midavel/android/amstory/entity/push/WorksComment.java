/*
 * Comment payload tied to a work: it adds the work id and title to the inherited comment fields,
 * and Lombok equality also checks the parent's fields.
 */
package midavel.android.amstory.entity.push;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString
public class WorksComment extends CommentExtend {
    protected int worksId;
    protected String worksTitle;

    public WorksComment(int commentId, String commentContent, int commentPosition, int worksId, String worksTitle) {
        super(commentId, commentContent, commentPosition);
        this.worksId = worksId;
        this.worksTitle = worksTitle;
    }
}
