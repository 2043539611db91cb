/*
 * Introduction-text item in the origin story list; xml() tells the adapter to bind it with the
 * introduction layout.
 */
package midavel.android.amstory.model.entity

import midavel.android.amstory.R

/**
 * 创作故事详情item
 *
 *
 * 描述：引言
 *
 */

data class OriginStoryHeaderIntroduction(
    override var isLocal: Boolean,
    var introduction: String?
) : OriginStoryItem(isLocal) {

    override fun xml(): Int {
        return R.layout.item_create_origin_story_introduction
    }
}
