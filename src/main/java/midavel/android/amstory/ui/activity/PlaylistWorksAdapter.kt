/*
 * Binds a list of Works to playlist rows: each row is inflated from the playlist work layout into
 * a PlaylistDetailItem, then filled with the work's title, user name and a cover image loaded from
 * its URL.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.work.bean.Works
import android.content.Context
import android.view.ViewGroup

class PlaylistWorksAdapter(context: Context) :
    RecyclerAdapter<Works, PlaylistDetailItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistDetailItem {
        return PlaylistDetailItem(inflate(R.layout.item_playlist_work, parent, false))
    }

    override fun onBindViewHolder(holder: PlaylistDetailItem, position: Int) {
        // The position indexes the adapter's data list directly.
        val item = data[position]
        holder.workTitle.text = item.storyTitle
        holder.workAuthor.text = item.username
        holder.workCover.loadUrl(item.coverUrl)
    }
}
