/*
 * Lists a tag's works, each row showing the work's cover and story title. Tapping a row opens the
 * player with that Works object. The tap also logs an analytics event carrying the work id and the
 * adapter's tagId.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.ui.activity.MPlayerActivity
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class TagWorkListAdapter(context: Context?,val tagId:Int) : RecyclerAdapter<Works,TagWorkListHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagWorkListHolder {
        return TagWorkListHolder(inflate(R.layout.item_tag_work,parent,false))
    }

    override fun onBindViewHolder(holder: TagWorkListHolder, position: Int) {
        val works=data[position]
        holder.workCover.loadUrl(works.coverUrl)
        holder.workTitle.text=works.storyTitle
        holder.itemView.setOnClickListener {
            // The adapter's context is cast to Activity for the router, and the Works object is
            // passed as a serializable extra.
            Router.newIntent(getContext() as Activity?).putSerializable(Works.TAG, works).to(MPlayerActivity::class.java).launch()

            val map= HashMap<String,String>()
            map.put("workId",works.id.toString())
            map.put("tagId",tagId.toString())
            // The event id is TagWorkListFragment's STATIC_TAG followed by "_playWork", and both
            // ids are sent as strings.
            MobclickAgent.onEvent(context,TagWorkListFragment.STATIC_TAG+"_playWork",map)
        }
    }
}
