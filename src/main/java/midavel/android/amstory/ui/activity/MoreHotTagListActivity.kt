/*
 * Hosts MoreHotTagFragment under a fixed hot-tag title. initData sets up the screen, makes the
 * funcBack image finish the activity through rxClickWrapper and writes the title text. It then
 * adds a new fragment into the R.id.content container, tagged with TAG.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.ui.fragment.MoreHotTagFragment
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

class MoreHotTagListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_more_hot_tag_list

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initClick()
        initTitle()
        supportFragmentManager.beginTransaction().add(R.id.content,
                MoreHotTagFragment(), TAG).commit()
    }

    private fun initClick() {
        rxClickWrapper(findViewById<ImageView>(R.id.funcBack)) {
            finish()
        }
    }

    private fun initTitle() {
        findViewById<TextView>(R.id.moreListTitle).text = "热门标签"
    }

}
