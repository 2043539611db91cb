/*
 * Holds the cover, play button, title, listen count and like count views of one row, each found by
 * id once when the holder is built.
 */
package midavel.android.amstory.holder

import midavel.android.amstory.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class OtherWorksHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The !! throws NullPointerException at construction if the layout has no view with this id.
     */
    val workCover: ImageView = view.findViewById<ImageView>(R.id.workCover)!!

    val funcPlay: ImageView = view.findViewById<ImageView>(R.id.funcPlay)!!

    val workTitle: TextView = view.findViewById<TextView>(R.id.workTitle)!!

    val workListenCount: TextView = view.findViewById<TextView>(R.id.workListenCount)!!

    val workLikeCount: TextView = view.findViewById<TextView>(R.id.workLikeCount)!!
}
