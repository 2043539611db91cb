/*
 * Records one withdrawal: user, account, status, string timestamps and an exact BigDecimal amount
 * that stays null until set.
 */
package midavel.android.amstory.net.readplan.bean

import java.math.BigDecimal

data class WithdrawInfoBean(
    var id: Int = 0,
    var userId: Int = 0,
    var createTime: String? = null,
    var status: Int = 0,
    var amount: BigDecimal? = null,
    var thirdType: Int = 0,
    var account: String? = null,
    var realName: String? = null,
    var updateTime: String? = null
)
