/*
 * Holds a share title and description as a Serializable value; the companion adds a factory and a
 * class-name tag.
 */
package midavel.android.amstory.wxapi

import java.io.Serializable

/**
 * 微信分享
 */
data class WxShare constructor(
    val title: String,
    val description: String
) : Serializable {

    companion object {
        val TAG = WxShare::class.java.simpleName

        fun getInstance(title: String, description: String) = WxShare(title, description)
    }
}
