/*
 * Comment payload tied to a story: it adds the story id and title to the inherited comment fields,
 * and equality compares both the inherited and the added fields.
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
public class StoryComment extends CommentExtend {
    protected int storyId;
    protected String storyTitle;

    public StoryComment(int commentId, String commentContent, int commentPosition, int storyId, String storyTitle) {
        // The three comment fields go to the parent's protected all-fields constructor.
        super(commentId, commentContent, commentPosition);
        this.storyId = storyId;
        this.storyTitle = storyTitle;
    }
}
