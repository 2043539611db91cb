/*
 * Shows a story's sentences as a numbered vertical list with a button that opens the recording
 * screen. initData reads the Story argument first, so the read button and the list both see it.
 * Each sentence row shows a cover, the sentence text and a "page/total" counter, and one spacer
 * footer follows the rows. With no story or no sentences, the RecyclerView gets its linear setup
 * but no rows. A read tap before the story exists shows a toast instead of navigating.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.ui.activity.RecordActivity
import midavel.android.amstory.utils.SpUtils
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import zlc.season.yaksa.linear

class StoryDetailContentFragmentV4 : BaseFragment() {
    private var story: Story? = null
    override fun initData(savedInstanceState: Bundle?) {
        initIntentData()
        initClick()
        initContent()
    }

    private fun initIntentData() {
        // The cast is to a nullable type, so a missing argument leaves story null instead of
        // throwing.
        story = arguments?.getSerializable(Story.TAG) as Story?
    }

    private fun initContent() {
        view!!.findViewById<RecyclerView>(R.id.storyDetailContent).linear {
            // The sentences are copied to a list whose size is the total shown in every row's
            // counter.
            story?.sentences?.toList()?.also {list->
                if (list.isEmpty()==false){
                    renderItemsByDsl(list) { sentence ->
                        xml(R.layout.item_story_detail_content)
                        renderX { position, view ->
                            view.findViewById<ImageView>(R.id.itemStoryDetailContentCover).loadUrl(
                                sentence.coverUrl ?: story?.coverUrl
                            )
                            view.findViewById<TextView>(R.id.itemStoryDetailContentText).also {
                                it.text = sentence.content
                            }
                            view.findViewById<TextView>(R.id.itemStoryDetailContentPage).also {
                                // The position is zero-based, so the third of five rows reads 3/5.
                                it.text = "${position + 1}/${list.size}"
                            }
                        }
                    }
                    // The one-element list gives exactly one footer, and its value is never read.
                    renderFootersByDsl(listOf(0)) {
                        xml(R.layout.view_empty_stub)
                        render {
                            // Replaces the stub's layout params with full width and a 146dp
                            // height, which leaves empty space below the last sentence.
                            it.layoutParams =
                                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(146))
                        }
                    }
                }
            }
        }
    }


    private fun initClick() {
        view!!.findViewById<TextView>(R.id.funcRead).also {
            rxClickWrapper(it) {
                // story is read when the button is tapped, not when the handler is set up.
                story ?: let {
                    customToast("当前故事还没有加载完成~")
                    return@rxClickWrapper
                }
                // role "0" is read by the current user
                Router.newIntent(activity).to(RecordActivity::class.java).putSerializable(
                    Story.TAG,story!!
                ).putString("aligns", JSONObject().also {
                    it.put("0", SpUtils.getInstance().userId)
                }.toString())
                    .launch()
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_story_detail_content_v4
}
