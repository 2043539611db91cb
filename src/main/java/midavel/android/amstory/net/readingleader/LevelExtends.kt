/*
 * Fetches the reading-leader level table from the server and converts a user's level and points
 * into a progress percentage or point target. Both calculators read levelInfo, whose getter
 * reloads the table whenever it is still null, so a failed fetch is retried on the next read.
 */
package midavel.android.amstory.net.readingleader

import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.isValid
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.doAsyncResult

class LevelExtends {
    var levelInfo: LevelVo? = loadLevelInfo()
        /**
         * 直接转换成属性: 有网络请求之类把时间拖长的工作一率后台进行
         */
        private set
        get() {
            if (field == null) {
                field = loadLevelInfo()
            }
            return field
        }

    /**
     * doAsyncResult runs the request on a background executor, but get() blocks the caller until
     * it ends, including during construction; exceptions and invalid replies yield null.
     */
    private fun loadLevelInfo() = doAsyncResult {
        val response = try {
            NetReadLeaderHandler.instance.getLevelSetting().execute()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (response != null && response.isValid() && response.body()?.checkResultValid() == true) {
            response.body()?.obj
        } else {
            null
        }
    }.get()

    fun getCurrentLevelProgress(level: Int, point: Int): Float {
        val levelList = levelInfo?.levelList ?: return 0F
        val size = levelList.size
        var progress = 0F
        if (level in 0 until size - 1) {
            // Integer math against the next level's limit plus one: 50 points toward a limit of 99
            // gives 5000 / 100 = 50f. The top level reports 100, other levels 0.
            progress = (point * 100 / (levelList[level + 1].pointLimit + 1)).toFloat()
        } else if (level == levelList.size - 1) {
            progress = 100f
        }
        return progress
    }

    fun getCurrentLevelLimit(level: Int): Int {
        val levelList = levelInfo?.levelList ?: return 1
        val size = levelList.size
        var limit = 1
        if (level in 0 until size - 1) {
            limit = levelList[level + 1].pointLimit
        } else if (level == levelList.size - 1) {
            limit = levelList[level].pointLimit
        }
        return limit
    }

    companion object {
        @JvmStatic
        val instance by lazy { LevelExtends() }
    }
}
