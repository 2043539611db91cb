package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.kit.Router
import midavel.android.amstory.ui.activity.BadgeActivity
import midavel.android.amstory.ui.activity.MyDraftActivity
import midavel.android.amstory.ui.activity.MyExchangeActivity
import midavel.android.amstory.ui.activity.MyOriginalStoryActivity
import midavel.android.amstory.ui.activity.MyWorksActivity
import midavel.android.amstory.ui.activity.WorkSetActivity
import midavel.android.amstory.ui.activity.review.MyStoryReviewActivity

import androidx.core.os.bundleOf

private const val functionSpanSize = 4

/**
 * Entries appear in this order. Only the works entry passes an extra, the user's id under
 * "userId", which is null when no user is given. The other entries ignore user and open their
 * screen with no extras.
 */
private val functionPairList = mutableListOf(
    FunctionItem(
        R.drawable.ic_my_works_v4, "我的作品", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(MyWorksActivity::class.java)
            .data(bundleOf("userId" to user?.id))
            .launch()
    },
    FunctionItem(
        R.drawable.ic_my_draft_v4, "我的草稿", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(MyDraftActivity::class.java)
            .launch()
    },
    FunctionItem(
        R.drawable.ic_my_diary_v4, "故事心得", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(MyStoryReviewActivity::class.java)
            .launch()
    },
    FunctionItem(
        R.drawable.ic_originsl_story_v4, "原创故事", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(MyOriginalStoryActivity::class.java)
            .launch()
    },
    FunctionItem(
        R.drawable.ic_my_badge_v4, "我的徽章", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(BadgeActivity::class.java)
            .launch()
    },
    FunctionItem(
        R.drawable.ic_work_set_v4, "作品集", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(WorkSetActivity::class.java)
            .launch()
    },
    FunctionItem(
        R.drawable.ic_my_exchange_v4, "我的兑换", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(MyExchangeActivity::class.java)
            .launch()
    }
)
