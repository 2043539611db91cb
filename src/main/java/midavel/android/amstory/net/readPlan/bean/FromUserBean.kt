/*
 * Mutable data holder for one user record, with every property defaulted.
 */
package midavel.android.amstory.net.readplan.bean

data class FromUserBean(
    var id: Int = 0,
    var nickname: String? = null,
    var headImgUrl: String? = null,
    var sex: String? = null,
    var baby: Any? = null,
    var status: Int = 0)
