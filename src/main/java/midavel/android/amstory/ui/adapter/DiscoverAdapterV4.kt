/*
 * Shows the discover page as a list of differently shaped sections. Each entity's getItemType()
 * value is its view type. onCreateViewHolder turns that value into a DiscoverType, inflates the
 * matching section layout and picks its holder. onBindViewHolder then passes the whole entity to
 * that holder's bindData.
 */
package midavel.android.amstory.ui.adapter

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.model.entity.DiscoverBaseEntity
import midavel.android.amstory.ui.holder.DiscoverBaseHolder
import midavel.android.amstory.ui.holder.DiscoverDownTagsHolder
import midavel.android.amstory.ui.holder.DiscoverHotStorySetHolder
import midavel.android.amstory.ui.holder.DiscoverHotTagHolder
import midavel.android.amstory.ui.holder.DiscoverRecommendStoryHolder
import midavel.android.amstory.ui.holder.DiscoverUpTagsHolder

import android.content.Context
import android.view.ViewGroup

class DiscoverAdapterV4(context: Context?) : RecyclerAdapter<DiscoverBaseEntity, DiscoverBaseHolder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoverBaseHolder {
        // The when covers every enum constant, so it needs no else branch, and DiscoverType.of has
        // already resolved any unknown number. For example, a type of 3 becomes HOT_STORY and gets
        // the recommend story layout.
        return  when (DiscoverType.of(viewType)){
            DiscoverType.UP_TAGS -> DiscoverUpTagsHolder(inflate( context , R.layout.view_discover_up_tags , parent , false))
            DiscoverType.DOWN_TAGS -> DiscoverDownTagsHolder(inflate( context , R.layout.view_discover_down_tags , parent , false))
            DiscoverType.HOT_TAGS -> DiscoverHotTagHolder(inflate( context , R.layout.view_discover_hot_tags , parent , false))
            DiscoverType.HOT_STORY -> DiscoverRecommendStoryHolder(inflate( context , R.layout.view_discover_recommend_story , parent , false))
            DiscoverType.HOT_STORY_SET_LIST -> DiscoverHotStorySetHolder(inflate( context , R.layout.view_discover_hot_story_set , parent , false))
        }
    }

    override fun onBindViewHolder(holder: DiscoverBaseHolder, position: Int) {
        holder.bindData(data[position])
    }

    /**
     * These numbers must line up with DiscoverType ordinals, because of() indexes the enum by
     * them.
     */
    override fun getItemViewType(position: Int): Int = data[position].getItemType()
}
