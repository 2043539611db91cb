/*
 * Title item in the origin story list, holding an optional title and bound through the title
 * layout returned by xml().
 */
package midavel.android.amstory.model.entity

import midavel.android.amstory.R

/**
 * 创作故事详情item
 *
 *
 * 描述：头部
 *
 */

data class OriginStoryHeaderTitle(
    override var isLocal: Boolean,
    var title: String?
) : OriginStoryItem(isLocal) {

    override fun xml(): Int {
        return R.layout.item_craete_origin_story_title
    }
}
