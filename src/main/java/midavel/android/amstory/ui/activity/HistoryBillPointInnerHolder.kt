/*
 * Holds one bill row view; the adapter reaches its children through itemView.
 */
package midavel.android.amstory.ui.activity

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class HistoryBillPointInnerHolder(view: View) : RecyclerView.ViewHolder(view) {
}
