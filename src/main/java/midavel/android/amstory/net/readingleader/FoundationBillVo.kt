package midavel.android.amstory.net.readingleader

/**
 * itemList has no default and must be supplied, and its elements may be null.
 */
data class FoundationBillVo(val curFoundationCount: Int = 0, //基金当前扣除的总额，如果未到扣取时间，则为预估金额
                            val foundationBalance: Int = 0,//基金池余额(stamp)
                            val itemList: List<@JvmSuppressWildcards Item?>)
