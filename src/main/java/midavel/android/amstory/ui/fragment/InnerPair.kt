package midavel.android.amstory.ui.fragment

/**
 * 问卷答案：first 为答案内容，second 为是否选中（可修改）
 */
data class InnerPair<A, B>(val first: A, var second: B)
