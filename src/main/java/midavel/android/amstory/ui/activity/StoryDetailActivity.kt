/*
 * Shows one story's detail screen: it fetches the story by the id in a serialized Story extra or
 * in a string ID extra, then builds a tabbed pager once the story arrives. storyLiveData drives
 * the flow: its observer wires the tab indicator and pager, seeds likeLiveData, binds the collect
 * button and requests related StoryAmbitus items, whose arrival adds a third page. Like and
 * dislike requests flip likeLiveData and re-enable the button that the click handler disabled.
 * Every request is bound to the activity's DESTROY event, and finish can open MainActivity
 * afterwards when the route flag was passed.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.adapter.BasePagerAdapter
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.ViewPagerHelper
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.kit.truly
import midavel.android.amstory.net.ambitus.NetStoryAmbitusHandler
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus
import midavel.android.amstory.net.story.NetStoryHandler
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.ui.fragment.StoryDetailContentFragmentV4
import midavel.android.amstory.ui.fragment.StoryDetailInformationFragmentV4
import midavel.android.amstory.ui.fragment.StoryDetailStoryAmbitusFragment
import midavel.android.amstory.utils.DensityUtil
import midavel.android.amstory.utils.IntentDataUtil

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.trello.rxlifecycle3.android.ActivityEvent

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class StoryDetailActivity : BaseActivity() {
    companion object {
        @JvmField
        val STATIC_TAG = StoryDetailActivity::class.java.simpleName!!

        /**
         * Fallback handed to getIdFromString; a parsed id equal to it means no story request is
         * made.
         */
        private const val DEFAULT_ID = -1
        const val ID = "ID"
        /**
         * Intent extra key for a boolean that finish consults to decide whether to open
         * MainActivity after closing.
         */
        const val ROUTE_TO_MAIN = "route_to_main"
    }

    /**
     * Set once in initIntentData and read only in finish.
     */
    private var routeToMain = false

    /**
     * The fragments read this story through the adapter's getArgs bundle, not by observing it.
     */
    val storyLiveData = MutableLiveData<Story>()
    /**
     * Starts at false, so the observer registered in initObserver shows the unchecked icon before
     * any story loads.
     */
    val likeLiveData = MutableLiveData<Boolean>().apply { value = false }
    val storyAmbitusLiveData = MutableLiveData<List<StoryAmbitus>>()


    /**
     * getArgs puts the current story and ambitus list into the bundle for every position, so a
     * page created before the data arrives receives null values. Only two pages exist at first;
     * the ambitus observer adds a third.
     */
    private val outerAdapter by lazy {
        object : BasePagerAdapter(supportFragmentManager) {
            override fun getArgs(position: Int): Bundle? = bundleOf(
                    Story.TAG to storyLiveData.value,
                    StoryDetailStoryAmbitusFragment.STATIC_TAG to storyAmbitusLiveData.value)
        }.apply {
            addFragment(StoryDetailInformationFragmentV4::class.java, "故事页")
            addFragment(StoryDetailContentFragmentV4::class.java, "内容页")
        }
    }
    /**
     * Created lazily on the first initIndicator call, which happens only after a story has been
     * delivered.
     */
    private val outerNavigator by lazy {
        CommonNavigator(context).apply {
            scrollPivotX = 0.25f
            adjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                // The count follows the adapter, so a page added later gets a title once
                // notifyDataSetChanged runs on the navigator.
                override fun getCount(): Int = outerAdapter.count

                override fun getTitleView(context: Context, index: Int): SimplePagerTitleView {
                    return SimplePagerTitleView(context).apply {
                        text = outerAdapter.getPageTitle(index)
                        normalColor = context.getColorCompat(R.color.normal_text_primary)
                        // Normal and selected colors are the same, so only the indicator line
                        // shows which tab is active.
                        selectedColor = context.getColorCompat(R.color.normal_text_primary)
                        textSize = 16f
                        typeface = Typeface.DEFAULT_BOLD
                        setPadding(DensityUtil.dip2px(20f), 0, DensityUtil.dip2px(20f), 0)
                        // A tapped title scrolls the pager to its page with animation.
                        setOnClickListener { this@StoryDetailActivity.findViewById<ViewPager>(R.id.storyDetailPager).setCurrentItem(index, true) }
                    }
                }

                override fun getIndicator(context: Context): LinePagerIndicator =
                        LinePagerIndicator(context).apply {
                            // MODE_EXACTLY draws the line at the fixed 45dp lineWidth instead of
                            // matching the title's width.
                            mode = LinePagerIndicator.MODE_EXACTLY
                            lineWidth = dip(45).toFloat()
                            lineHeight = dip(4).toFloat()
                            roundRadius = dip(2).toFloat()
                            setColors(context.getColorCompat(R.color.gradient_end_color_v4), context.getColorCompat(R.color.gradient_start_color_v4))
                        }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_story_detail_v4


    /**
     * Observers are registered after the requests start. A story set earlier is still delivered,
     * because LiveData passes its latest value to an observer once that observer becomes active.
     */
    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initIntentData()
        initClick()
        initObserver()
    }

    private fun initClick() {
        // Back goes through the overridden finish, so it can also route to MainActivity.
        rxClickWrapper(findViewById<ImageView>(R.id.funcBack)) {
            finish()
        }
    }

    private fun initIntentData() {
        // The serialized story supplies only its id; the full story is always fetched from the
        // server.
        if (intent.hasExtra(Story.TAG)) {
            val tempStory = intent.getSerializableExtra(Story.TAG) as Story
            NetStoryHandler.getInstance()
                    .getStoryByIdFlowable(tempStory.id)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .standardNetRequestThreadTransfer({ bean ->
                        if (bean.checkResultValid())
                            // Setting the value fires the observer chain in initObserver.
                            storyLiveData.value = bean.obj
                        else {
                            bean.getErrorMessage("故事详情获取失败").customToast()
                            // An invalid result closes the screen, and this finish can also route
                            // to MainActivity.
                            finish()
                        }
                    }, {
                        it.printStackTrace()
                    })
        }
        if (intent.hasExtra(ID)) {
            // The ID extra arrives as a string and is parsed with DEFAULT_ID as the fallback.
            val id = IntentDataUtil.getIdFromString(intent.getStringExtra(ID), DEFAULT_ID)
            if (id != DEFAULT_ID) {
                NetStoryHandler.getInstance()
                        .getStoryByIdFlowable(id)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .standardNetRequestThreadTransfer({ bean ->
                            if (bean.checkResultValid())
                                storyLiveData.value = bean.obj
                            else {
                                bean.getErrorMessage("故事详情获取失败").customToast()
                                finish()
                            }
                        }, {
                            it.printStackTrace()
                        })
            }
        }
        this.routeToMain = intent.getBooleanExtra(ROUTE_TO_MAIN, false)
    }

    /**
     * Uses id 0 when no story is loaded yet. An invalid or empty result leaves
     * storyAmbitusLiveData unset, so the third page never appears.
     */
    fun loadStoryAmbitus() {
        NetStoryAmbitusHandler.getInstance().getStoryAmbitusByStoryIdFlowable(storyLiveData.value?.id
                ?: 0)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .standardNetRequestThreadTransfer({ bean ->
                    if (bean.checkResultValid().not())
                        return@standardNetRequestThreadTransfer
                    if (bean.obj.isNotEmpty())
                        storyAmbitusLiveData.value = bean.obj
                }, {
                    it.printStackTrace()
                })
    }


    private fun initObserver() {
        storyLiveData.observe(this, Observer {
            initIndicator()
            likeLiveData.value = it?.like ?: false
            // The click handler is bound again each time a story value is delivered.
            rxClickWrapper(this.findViewById<ImageView>(R.id.funcCollect)) {
                // The button stays disabled until like or dislike gets a response; both their
                // success and error paths turn it back on.
                this.findViewById<ImageView>(R.id.funcCollect).apply { isClickable = false }
                this.findViewById<ImageView>(R.id.funcCollect).apply { isEnabled = false }
                // The current like state selects the opposite request.
                if (likeLiveData.value.truly())
                    dislike()
                else
                    like()
            }
            this.loadStoryAmbitus()
        })
        likeLiveData.observe(this, Observer {
            if (it == null) return@Observer
            resetCollectStatus()
        })
        // Each non-null list appends one more "故事延伸" page, and both navigator and adapter are
        // notified so the title and the page appear together.
        storyAmbitusLiveData.observe(this, Observer {
            if (it == null)
                return@Observer
            outerAdapter.addFragment(StoryDetailStoryAmbitusFragment::class.java, "故事延伸")
            outerNavigator.notifyDataSetChanged()
            outerAdapter.notifyDataSetChanged()
        })
    }

    fun initIndicator() {
        findViewById<MagicIndicator>(R.id.storyDetailTab).navigator = outerNavigator
        // Links the pager's page and scroll events to the tab indicator.
        ViewPagerHelper.bind(findViewById(R.id.storyDetailTab), findViewById(R.id.storyDetailPager))
        findViewById<ViewPager>(R.id.storyDetailPager).adapter = outerAdapter
        // A limit of 3 keeps up to three pages on each side alive, so with at most three pages
        // none of them is destroyed.
        findViewById<ViewPager>(R.id.storyDetailPager).offscreenPageLimit = 3
    }

    /**
     * Picks the checked or unchecked collect icon from likeLiveData's current value.
     */
    private fun resetCollectStatus() {
        this.findViewById<ImageView>(R.id.funcCollect).setImageResource(
                if (likeLiveData.value.truly())
                    R.drawable.ic_func_collect_white_check
                else
                    R.drawable.ic_func_collect_white)
    }

    /**
     * Uses id 0 when no story is loaded.
     */
    fun dislike() {
        NetStoryHandler.getInstance()
                .dislikeStoryFlwable(storyLiveData.value?.id ?: 0)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .standardNetRequestThreadTransfer({ bean ->
                    if (bean.checkResultValid()) {
                        // Setting the value also triggers the likeLiveData observer, which calls
                        // resetCollectStatus too.
                        likeLiveData.value = false
                        resetCollectStatus()
                        "已取消收藏".customToast()
                    } else
                        "取消收藏失败".customToast()
                    // The button is re-enabled whether the server accepted the request or not.
                    this.findViewById<ImageView>(R.id.funcCollect).apply { isClickable = true }
                    this.findViewById<ImageView>(R.id.funcCollect).apply { isEnabled = true }
                }, {
                    this.findViewById<ImageView>(R.id.funcCollect).apply { isClickable = true }
                    this.findViewById<ImageView>(R.id.funcCollect).apply { isEnabled = true }
                    it.printStackTrace()
                })
    }

    fun like() {
        NetStoryHandler.getInstance()
                .likeStoryFlowable(storyLiveData.value?.id ?: 0)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .standardNetRequestThreadTransfer({ bean ->
                    if (bean.checkResultValid()) {
                        // Same flow as dislike: the state becomes true, the icon switches to
                        // checked and a toast confirms.
                        likeLiveData.value = true
                        resetCollectStatus()
                        "已收藏".customToast()
                    } else
                        "添加收藏失败".customToast()
                    this.findViewById<ImageView>(R.id.funcCollect).apply { isClickable = true }
                    this.findViewById<ImageView>(R.id.funcCollect).apply { isEnabled = true }
                }, {
                    this.findViewById<ImageView>(R.id.funcCollect).apply { isClickable = true }
                    this.findViewById<ImageView>(R.id.funcCollect).apply { isEnabled = true }
                    it.printStackTrace()
                })
    }

    /**
     * Runs for every close, including the failed-fetch path. The screen is finished first, then
     * MainActivity is launched with MAIN_TAG "0" and a fade animation.
     */
    override fun finish() {
        super.finish()
        if (this.routeToMain)
            Router.newIntent(context)
                    .to(MainActivity::class.java)
                    .putString(MainActivity.MAIN_TAG, "0")
                    .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                    .launch()
    }

}
