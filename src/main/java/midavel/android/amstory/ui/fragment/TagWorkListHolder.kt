/*
 * Holds the cover, title and play-button views of one tag work grid cell.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class TagWorkListHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Each lookup fails at once with a NullPointerException if the layout lacks the id.
     */
    val workCover: ImageView = view.findViewById<ImageView>(R.id.workCover)!!
    val workTitle: TextView = view.findViewById<TextView>(R.id.workTitle)!!
    val funcPlay: ImageView = view.findViewById<ImageView>(R.id.funcPlay)!!

}
