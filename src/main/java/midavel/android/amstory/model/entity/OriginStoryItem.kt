package midavel.android.amstory.model.entity

/**
 * 创作原创故事页的一项（标题、封面、简介、正文、底部按钮）；xml() 是它的布局，也作为 view type
 */
abstract class OriginStoryItem(isLocal: Boolean) {

    /**
     * 图片是本地路径（true）还是网址
     */
    abstract var isLocal: Boolean

    abstract fun xml(): Int
}
