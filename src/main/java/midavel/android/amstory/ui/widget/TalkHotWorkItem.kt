/*
 * Card page that inflates the hot-work layout into itself and loads the work's cover image. On tap
 * it opens HotWorkAndRelativeWorksActivity, passing the work in a bundle under the key "work".
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.ui.activity.HotWorkAndRelativeWorksActivity
import midavel.android.amstory.kit.Router
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf

@SuppressLint("ViewConstructor")
internal class TalkHotWorkItem(context: Context, work: Works) : CardView(context) {
  init {
    inflate(R.layout.view_talk_hot_work, true)
    findViewById<ImageView>(R.id.itemHotWorkBg)!!.loadUrl(work.coverUrl)
    // The context is cast to Activity on each tap, so this card must be built with an Activity
    // context; any other context type throws ClassCastException when tapped.
    findViewById<CardView>(R.id.itemHotWorkBgContaner)!!.setOnClickListener {
      work.let { w ->
        Router.newIntent(context as Activity)
          .to(HotWorkAndRelativeWorksActivity::class.java)
          .data(bundleOf("work" to w))
          .launch()
      }
    }
  }
}
