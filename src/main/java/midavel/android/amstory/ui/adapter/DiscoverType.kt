/*
 * Names the kinds of discover section and turns a stored number back into one by its position in
 * the enum.
 */
package midavel.android.amstory.ui.adapter

enum class DiscoverType{
    UP_TAGS , DOWN_TAGS , HOT_TAGS , HOT_STORY , HOT_STORY_SET_LIST ;
    companion object {
        /**
         * Cached once because values() builds a new array on each call.
         */
        private val ENUMS = DiscoverType.values()
        // Out-of-range ordinals fall back to UP_TAGS
        fun of(ordinal : Int): DiscoverType = if ( ordinal in UP_TAGS.ordinal..HOT_STORY_SET_LIST.ordinal) ENUMS[ordinal] else UP_TAGS
    }
}
