/*
 * Launches StoryDetailActivity from the given activity, passing storyId as a string under the "ID"
 * key, from a top-level function whose JVM class name is fixed to ReadPlanDetailFragmentKt.
 */
@file:JvmName("ReadPlanDetailFragmentKt")

package midavel.android.amstory.ui.fragment

import midavel.android.amstory.kit.Router
import midavel.android.amstory.ui.activity.StoryDetailActivity
import android.app.Activity
import androidx.core.os.bundleOf

fun routeToStoryDetail(context: Activity, storyId: Int) {
    Router.newIntent(context)
            .to(StoryDetailActivity::class.java)
            .data(bundleOf("ID" to storyId.toString()))
            .launch()
}
