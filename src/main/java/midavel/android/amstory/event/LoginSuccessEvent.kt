package midavel.android.amstory.event

import midavel.android.amstory.net.user.bean.LoginResponseVo

/**
 * 登录成功
 */
data class LoginSuccessEvent(val loginResponseVo: LoginResponseVo? = null)
