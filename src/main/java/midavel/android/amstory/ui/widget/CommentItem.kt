/*
 * Wraps a Comment as a YaksaItem that uses the item_comment layout and renders through a
 * caller-supplied block, which does nothing by default.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.net.comment.bean.Comment
import android.view.View
import zlc.season.yaksa.YaksaItem

class CommentItem(val comment: Comment, private var renderBlock: (Int, View) -> Unit = { _, _ -> }) :
        YaksaItem {

    override fun render(position: Int, view: View) {
        renderBlock(position, view)
    }

    // Items are equal when their comments are equal, which matches hashCode.
    override fun equals(other: Any?): Boolean {
        return if (other is CommentItem) {
            this.comment == other.comment
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return comment.hashCode()
    }

    // Always false, so content is never reported unchanged, even for an equal comment.
    override fun areContentTheSame(other: YaksaItem?): Boolean {
        return false
    }

    override fun xml(): Int {
        return R.layout.item_comment
    }
}
