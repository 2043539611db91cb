/*
 * Holds the view lookups for one work row in a playlist, so binding code can fill the cover, title
 * and author without searching again.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Each findViewById runs once, when the holder is created.
 */
class PlaylistDetailItem(view: View) : RecyclerView.ViewHolder(view) {
    val workCover: ImageView = view.findViewById(R.id.workCover)
    val workTitle: TextView = view.findViewById(R.id.workTitle)
    val workAuthor: TextView = view.findViewById(R.id.workAuthor)
    val funcEtc: ImageView = view.findViewById(R.id.funcEtc)
}
