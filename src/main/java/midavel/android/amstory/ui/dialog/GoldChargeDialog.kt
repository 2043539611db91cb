package midavel.android.amstory.ui.dialog

/**
 * Fixed offers. Ids 10 to 13 rise with both gold and cash.
 */
private val cashPairList = listOf(
    GoldCashPair(10, 9, 500f),
    GoldCashPair(11, 29, 1000f),
    GoldCashPair(12, 79, 2000f),
    GoldCashPair(13, 249, 5000f)
)
