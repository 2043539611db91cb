package midavel.android.amstory.net.pay.bean

/**
 * 最终拉起支付包里的信息
 */
data class FinalUnifiedOrderResponse(
    val appid: String? = null,
    val code_url: String? = null,   // 二维码url
    val device_info: String? = null,
    val err_code: String? = null,
    val err_code_des: String? = null,
    val mch_id: String? = null,
    val nonce_str: String? = null,
    val outTradeNo: String? = null,
    val prepay_id: String? = null,
    val result_code: String? = null,
    val return_code: String? = null,
    val return_msg: String? = null,
    val sign: String? = null,
    val timestamp: String? = null,
    val trade_type: String? = null,
) {

}
