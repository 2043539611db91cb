/*
 * Caches the cover image and title views of one work-set item so the adapter can bind them without
 * repeated lookups.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class WorkSetHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The non-null assertion makes construction fail at once if the layout lacks this id.
     */
    val workSetCover: ImageView = view.findViewById<ImageView>(R.id.workSetCover)!!
    val workSetTitle: TextView = view.findViewById<TextView>(R.id.workSetTitle)!!
}
