/*
 * Lets a screen's comment input be reset, opened for a reply, or read.
 */
package midavel.android.amstory.ui.activity.review;

public interface CommentProvider {
    void resetComment();
    void preComment(String comment);
    String getCurrentComment();
}
