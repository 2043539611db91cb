/*
 * RecyclerView holder that finds five child views of one row once, when it is built, so binding
 * code can reuse them. If an id is missing, assigning null to a non-null property throws.
 */
package midavel.android.amstory.holder

import midavel.android.amstory.R

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class GoldBillHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val time: TextView = itemView.findViewById(R.id.time)
    val bg: ConstraintLayout = itemView.findViewById(R.id.bg)
    val title: TextView = itemView.findViewById(R.id.title)
    val desc: TextView = itemView.findViewById(R.id.desc)
    val funcGet: TextView = itemView.findViewById(R.id.funcGet)
}
