/*
 * Footer row of the create-story list using the add-more layout; it carries only isLocal.
 */
package midavel.android.amstory.model.entity

import midavel.android.amstory.R

data class OriginStoryFooterFuncNew(override var isLocal: Boolean): OriginStoryItem(isLocal) {
    override fun xml(): Int {
        return R.layout.item_create_origin_story_add_more
    }

}
