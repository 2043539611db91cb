/*
 * A card for one work that inflates view_record_story into itself and fills in the cover and
 * title. Tapping the record icon starts the record flow through toRecord with the work's id and
 * title.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.work.bean.Works

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The view is only built in code with a Works value, so the usual XML constructors are left out.
 */
@SuppressLint("ViewConstructor")
internal class RecordHotWorkItem(context: Context, work: Works) : ConstraintLayout(context) {
    init {
        this.inflate(R.layout.view_record_story, true)
        findViewById<ImageView>(R.id.storyCover).loadUrl(work.coverUrl)
        findViewById<TextView>(R.id.storyTitle).text = work.storyTitle
        findViewById<ImageView>(R.id.storyFuncRecord).setOnClickListener {
            // The context must be a BaseActivity, or the cast throws when the icon is tapped.
            toRecord(context as BaseActivity, work.id, work.storyTitle)
        }
    }
}
