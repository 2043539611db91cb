package midavel.android.amstory.ui.holder

import midavel.android.amstory.model.entity.DiscoverBaseEntity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

abstract class DiscoverBaseHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Held weakly so the holder does not keep the context alive. get() returns null once it is
     * collected.
     */
    protected val context = WeakReference<Context>(itemView.context)

    abstract fun bindData(entity: DiscoverBaseEntity)
}
