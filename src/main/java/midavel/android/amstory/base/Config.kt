package midavel.android.amstory.base

/*
 * 现金兑换金币比例
 */
const val CASH_TO_GOLD_RATIO = 16

/*
 * 金币提现到现金比例
 */
const val GOLD_TO_CASH_RATIO = 1 / 16f

/**
 * 捐献声音标签
 */
const val TAG_ID_DONATE_SOUND = "185"

/**
 * 捐献活动链接
 */
const val DONATE_ACTIVITY_TARGET_URL = "https://ssl.gongyi.qq.com/m/weixin/detail_yqj.htm?did=1209880301201808310600002072&id=41577&et=fx"
