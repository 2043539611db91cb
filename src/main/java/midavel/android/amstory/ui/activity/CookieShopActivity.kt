/*
 * Opens the shop layout after calling hideScreen. Its only wired action is the back image, which
 * closes the activity.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.rxClickWrapper

import android.os.Bundle
import android.widget.ImageView

class CookieShopActivity : BaseActivity() {
    override fun getLayoutId(): Int  = R.layout.activity_cookie_shop



    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initClick()
    }

    private fun initClick(){

        rxClickWrapper(findViewById<ImageView>(R.id.funcBack)) {
            finish()
        }

    }

}
