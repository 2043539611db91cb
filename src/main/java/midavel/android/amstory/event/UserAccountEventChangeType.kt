package midavel.android.amstory.event

/**
 * 金币明细变更事件分类值
 */
enum class UserAccountEventChangeType {
    //用户金币收支变化
    UPDATE_GOLD,
    //用户现金变化
    UPDATE_CASH,
    //其他
    OTHER
}
