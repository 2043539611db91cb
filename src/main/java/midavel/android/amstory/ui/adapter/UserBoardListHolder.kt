/*
 * Caches the views of one user row, each found by id once when the holder is built, so the adapter
 * binding rows can set rank, avatar, name and follow label without searching the layout again.
 */
package midavel.android.amstory.ui.adapter

import midavel.android.amstory.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView

class UserBoardListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val topRank: ImageView = itemView.findViewById<ImageView>(R.id.topRank)
    /**
     * A ConstraintLayout Group applies one visibility setting to every view it references.
     */
    val groupOtherRank: Group = itemView.findViewById<Group>(R.id.groupOtherRank)
    val otherRank: TextView = itemView.findViewById<TextView>(R.id.otherRank)
    val avatar: CircleImageView = itemView.findViewById<CircleImageView>(R.id.avatar)
    val username: TextView = itemView.findViewById<TextView>(R.id.userName)
    val funcFollow: TextView = itemView.findViewById<TextView>(R.id.funcFollow)
}
