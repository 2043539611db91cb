/*
 * Returns the last zero-based page index: 20 items, limit 10 gives 1.
 */
package midavel.android.amstory.utils

/**
 * 分页加载时用到
 */
object DataPageUtil {
    @JvmStatic
    fun getTotalPage(totalCount: Int, limit: Int): Int {
        return if (totalCount % limit == 0) totalCount / limit - 1 else totalCount / limit
    }
}
