/*
 * Contract for an object that receives a comment's text to post.
 */
package midavel.android.amstory.ui.activity.review;

public interface CommentHandler{
    void postComment(String context);
}
