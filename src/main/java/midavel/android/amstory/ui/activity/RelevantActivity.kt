/*
 * Shows a story's extension page. It reads an "ID" string extra, fetches the matching StoryAmbitus
 * over the network, then fills the header views, the bottom action bar and a ReadGuideFragment.
 * The success callback stores the result in storyAmbitus before loadAmbitusContent runs, and the
 * click handlers later read that stored object. Any failure shows a toast and leaves the page
 * unfilled.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.ambitus.NetStoryAmbitusHandler
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus
import midavel.android.amstory.ui.fragment.ReadGuideFragment

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import kotlinx.android.synthetic.main.activity_relevant.*

import java.io.Serializable

class RelevantActivity : BaseActivity() {

    /**
     * Set only in the success callback. The listeners that read it are attached afterwards, so
     * they never see it uninitialized.
     */
    private lateinit var storyAmbitus: StoryAmbitus
    /**
     * Stays 0 when there is no extra; -1 means skip loading. Also forwarded under "ID" when
     * publishing a comment.
     */
    private var ambitusId: Int = 0
    /**
     * Lazy, so the same fragment instance is reused by every replace call.
     */
    private val readGuideFragment: ReadGuideFragment by lazy { ReadGuideFragment() }

    companion object {
        @JvmField
        val STATIC_TAG: String = RelevantActivity::class.java.simpleName
        private const val LIMIT = 10
    }

    override fun getLayoutId(): Int = R.layout.activity_relevant

    override fun initData(savedInstanceState: Bundle?) {
        // Without the extra, nothing is fetched and the layout keeps its default content.
        if(!intent.hasExtra("ID")) {
            return
        }
        // The extra arrives as a string, for example "17", and is parsed to the Int 17.
        ambitusId = Integer.parseInt(intent.getStringExtra("ID"))
        if (ambitusId != -1) {
            loadStoryAmbitus()
        }
    }

    private fun loadStoryAmbitus() {
       standardNetRequestThreadTransfer( NetStoryAmbitusHandler.getInstance().getStoryAmbitusById(ambitusId),
               {
                   // A valid result is stored and rendered. Otherwise the server's message, or the
                   // fallback text, is toasted.
                   if(it.checkResultValid()) {
                       storyAmbitus = it.obj
                       loadAmbitusContent(it.obj)
                   } else {
                       customToast(getErrorMessage(it, "获取故事延伸失败"))
                   }
               },
               {
                   // This is the error path for the request itself, as opposed to an invalid
                   // result.
                   it.printStackTrace()
                   customToast("获取故事延伸失败")
               })
    }

    private fun initCommentClick() {
        funcCommitComment.setOnClickListener {
            Router.newIntent(context)
                    .to(CommentPublishActivity::class.java)
                    .data(bundleOf("ID" to ambitusId))
                    .launch()
        }
        funcAmbitusExtraFunction.setOnClickListener {
            Router.newIntent(context)
                    .to(OfflineEventDetailActivity::class.java)
                    .data(bundleOf(OfflineEventDetailActivity.OFFLINE_EVENT_ID to
                            storyAmbitus.offlineActivityId,
                            "story_id" to storyAmbitus.storyid))
                    .launch()
        }
    }

    private fun reloadCommentStatus(allowComment: Boolean) {
        funcCommitComment.changeVisibility(allowComment)
    }

    /**
     * The parameter shadows the field, but the callback passes the same object it just stored.
     */
    private fun loadAmbitusContent(storyAmbitus: StoryAmbitus) {
        titleContentText.text = storyAmbitus.title
        // Falls back to the title when heading is null.
        ambitusTitle.text = storyAmbitus.heading ?: storyAmbitus.title
        funcAmbitusExtraFunction.text = storyAmbitus.offlineActivityTitle
        ambitusHeaderImage.changeVisibility(storyAmbitus.headPic != null)
        loadUrl(ambitusHeaderImage, storyAmbitus.headPic)
        when {
            // With no offline event (id 0) and comments disallowed, the whole bottom bar is
            // hidden. Otherwise, offline id 5 shows the extra-function views, while id 0 hides
            // only those views and keeps the comment button.
            storyAmbitus.offlineActivityId == 0 && !storyAmbitus.allowComment -> {
                bottomFunctionLayout.changeVisibility(false)
            }
            else -> {
                changeVisibility(listOf(funcAmbitusExtraFunction,
                                        stubAmbitusExtraFunctionTriangle,
                                        stubLittleI),
                        storyAmbitus.offlineActivityId > 0)
                rxClickWrapper(funcAmbitusExtraFunction) {
                    Router.newIntent(context)
                            .to(OfflineEventDetailActivity::class.java)
                            .data(bundleOf(OfflineEventDetailActivity.OFFLINE_EVENT_ID to
                                    storyAmbitus.offlineActivityId,
                                    "story_id" to storyAmbitus.storyid))
                            .launch()
                }
            }
        }
        val content = storyAmbitus.content
        val bundle = Bundle()
        // The cast requires content to be Serializable or null. It is stored under the fragment's
        // tag as the key.
        bundle.putSerializable(ReadGuideFragment.STATIC_TAG, content as Serializable?)
        readGuideFragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout,
                readGuideFragment, ReadGuideFragment.STATIC_TAG).commit()
        reloadCommentStatus(storyAmbitus.isAllowComment())
        // Comment click handlers are wired only when commenting is allowed, matching the button's
        // visibility.
        if(storyAmbitus.isAllowComment()) {
            initCommentClick()
        }
    }

    /**
     * Takes a View so it can act as a layout onClick handler; it just triggers back navigation.
     */
    fun backInRelevant(view: View) {
        onBackPressed()
    }

}
