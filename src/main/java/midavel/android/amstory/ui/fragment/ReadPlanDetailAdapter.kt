/*
 * Fills each list row with up to three story covers from a Triple of nullable stories. Every slot
 * passes its cover URL, which is null for an empty slot, to loadUrl; present stories open their
 * detail on tap, and each slot's flag shows whether that story is finished.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.readPlan.bean.StoryNewVo
import android.app.Activity
import android.content.Context
import android.view.ViewGroup

class ReadPlanDetailAdapter(context: Context?) : RecyclerAdapter<Triple<StoryNewVo?, StoryNewVo?, StoryNewVo?>, ReadPlanViewHolder>(context) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReadPlanViewHolder = ReadPlanViewHolder(inflate(R.layout.item_read_plan_detail, parent, false))

  override fun onBindViewHolder(holder: ReadPlanViewHolder, position: Int) {
    val item = dataSource[position]
    holder.storyCover1.loadUrl(item.first?.coverUrl)
    holder.storyCover2.loadUrl(item.second?.coverUrl)
    holder.storyCover3.loadUrl(item.third?.coverUrl)
    // Only non-null stories get a click listener, and the context must be an Activity for the cast
    // inside the listener to succeed.
    item.first?.apply {
      holder.storyCover1.setOnClickListener {
        routeToStoryDetail(context as Activity, id)
      }
    }
    item.second?.apply {
      holder.storyCover2.setOnClickListener {
        routeToStoryDetail(context as Activity, id)
      }
    }
    item.third?.apply {
      holder.storyCover3.setOnClickListener {
        routeToStoryDetail(context as Activity, id)
      }
    }
    // Flags follow finish == true, so an empty slot, a null finish and false all count as not
    // finished.
    holder.storyFlag1.changeVisibility(item.first?.finish == true)
    holder.storyFlag2.changeVisibility(item.second?.finish == true)
    holder.storyFlag3.changeVisibility(item.third?.finish == true)
  }

}
