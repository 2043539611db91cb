/*
 * Activity that only inflates the share-work layout and loads no data.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity

import android.os.Bundle

class ShareWorkTestView: BaseActivity() {
    override fun getLayoutId() = R.layout.view_share_work_ver_2

    override fun initData(savedInstanceState: Bundle?) {

    }

}
