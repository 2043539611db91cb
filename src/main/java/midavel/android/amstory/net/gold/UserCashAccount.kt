/*
 * Holds the reply of getUserCashAccount; cash is a BigDecimal, which keeps decimal amounts exact.
 */
package midavel.android.amstory.net.gold

import java.math.BigDecimal

data class UserCashAccount(
    val cash: BigDecimal? = null,
    val createTime: String? = null,
    val id: Int = 0,
    val updateTime: String? = null,
    val mobile: String? = null
)
