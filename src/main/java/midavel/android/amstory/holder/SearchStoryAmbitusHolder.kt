/*
 * Keeps the cover image, its CardView container, the title, the description and one more text view
 * of a row, each found by id once when the holder is built. A missing id makes the non-null
 * assignment throw.
 */
package midavel.android.amstory.holder

import midavel.android.amstory.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

class SearchStoryAmbitusHolder(itemView: View) : BaseRecyclerHolder(itemView) {

    val ambitusCover: ImageView = itemView.findViewById(R.id.ambitusCover)
    val ambitusCoverContainer: CardView = itemView.findViewById(R.id.ambitusCoverContainer)
    val ambitusTitle: TextView = itemView.findViewById(R.id.ambitusTitle)
    val ambitusDesc: TextView = itemView.findViewById(R.id.ambitusDesc)
    val ambitusStoryMix: TextView = itemView.findViewById(R.id.ambitusStoryMix)
}
