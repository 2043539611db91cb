/*
 * Kinds of row that a popup item reports from its viewType method.
 */
package midavel.android.amstory.ui.widget

enum class EnhanceCustomPopupViewItemType() {
    /** 普通显示项目 */
    VIEW_TYPE_NORMAL_ITEM,

    /** 普通分割线 */
    VIEW_TYPE_DECORATOR,

    /** 强调显示区域 */
    VIEW_TYPE_HIGHLIGHT_ITEM,

    /** 分组分割线 */
    VIEW_TYPE_GROUP_DECORATOR,
}
