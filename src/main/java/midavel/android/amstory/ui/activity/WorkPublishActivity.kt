/*
 * Runs the screen where a finished story is published. loadIntentData reads the story, script and
 * options from the launching intent, and initView shows the cover and title. The user can then
 * pick up to MAX_TAG_SIZE tags, either from the fetched recommended and custom tags or by creating
 * a new one, and can choose a visibility level. chosenTagList and the views in workTagList are
 * kept in step, with the "+ 标签" button always the last child. On confirmation, everything is
 * packed into a bundle for ComposeService, MainActivity is opened and this screen finishes.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.dialog.CustomAlertDialog
import midavel.android.amstory.dialog.InputTextDialog
import midavel.android.amstory.enums.DailyVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.script.bean.StoryScript
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.net.workTag.NetWorkTagHandler
import midavel.android.amstory.net.workTag.bean.WorkTag
import midavel.android.amstory.task.ComposeService
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.view.DailySheet

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.trello.rxlifecycle3.android.ActivityEvent
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_work_publish.*
import kotlinx.android.synthetic.main.item_work_publish_used_tag.view.*

import kotlin.math.min

import zlc.season.yaksa.linear

/**
 * 作品发布
 */
class WorkPublishActivity : BaseActivity() {

    /**
     * The launching intent must carry a Story under Story.TAG, because loadIntentData casts it
     * without a null check.
     */
    private var story: Story? = null
    private var storyScript: StoryScript? = null
    private var align: String? = null
    private var groupId: String? = null
    private var price = 0

    /**
     * Selected tags, in the same order as their views before the add button. No two entries share
     * an id, because addSelectTag rejects duplicates.
     */
    private var chosenTagList: MutableList<WorkTag> = ArrayList()

    /**
     * Filled by loadUsedTag only when the response is valid, and observed by initUsedTags to
     * render the tag list.
     */
    private val usedList = MutableLiveData<List<WorkTag>>()

    /**
     * Stays -1 when the intent has no PLAY_LIST_ID, and is passed on unchanged on upload.
     */
    private var workSetId: Int = -1

    // 构造的标签Id内容
    private val tagIdContent: String
        get() {
            // Serialises only the ids, in selection order. For example, tags with ids 3 and 7 give
            // "[3,7]", and no tags give "[]".
            val tagIdList = ArrayList<Int>()
            for (workTag in chosenTagList) {
                tagIdList.add(workTag.id)
            }
            return Gson().toJson(tagIdList)
        }

    override fun getLayoutId(): Int = R.layout.activity_work_publish

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()

        // Must run before initView, which reads story, and before publish, which forwards these
        // values.
        loadIntentData()

        initClick()

        initView()

        loadUsedTag()

        // Creates the add button first, so that later calls to addSelectTag can insert in front of
        // it.
        loadTagList()

        initUsedTags()
    }

    private fun initUsedTags() {
        findViewById<RecyclerView>(R.id.workUsedTagList).linear {
            usedList.observe(this@WorkPublishActivity, Observer { list ->
                // 最多展示10个常用标签
                val filter = list?.subList(0, min(10, list.size)) ?: emptyList()
                renderItemsByDsl(filter, true) { workTag ->
                    xml(R.layout.item_work_publish_used_tag)
                    render { holder ->
                        holder.tagTitle.text = workTag.content
                        holder.tagWorkCount.text = "${workTag.workNum}篇故事"

                        holder.setOnClickListener {
                            // The capacity check is done here because addSelectTag itself only
                            // rejects duplicates, not a full list.
                            if (preCheckTagFull()) {
                                "已经选满啦！".customToast()
                            } else {
                                addSelectTag(workTag)
                            }
                        }
                    }
                }
            })
        }
    }

    private fun loadUsedTag() {
        // 获取推荐标签和用户自定义的标签
        val rxRequest = NetWorkTagHandler.getInstance()
            .selectTagsRecommendedAndCustomizedFlowable()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))

        rxRequest.standardNetRequestThreadTransfer({
            // If the result is invalid, usedList is left unset, so the list stays empty and no
            // toast is shown.
            if (NetResponseKit.checkResultValid(it)) {
                usedList.value = it.obj
            }
        }, {
            "获取标签列表失败".customToast()
            it.printStackTrace()
        })

    }

    private fun initView() {
        workCover.loadUrl(story?.coverUrl)
        workTitle.text = story?.title
    }

    private fun loadIntentData() {
        story = intent.getSerializableExtra(Story.TAG) as Story
        storyScript = intent.getSerializableExtra(StoryScript.TAG) as? StoryScript

        align = intent.getStringExtra("aligns")
        // A missing groupId becomes "0".
        groupId = intent.getStringExtra("groupId") ?: "0"
        workSetId = intent.getIntExtra("PLAY_LIST_ID", -1)
    }

    private fun initClick() {
        rxClickWrapper(funcBack) { finish() }
        rxClickWrapper(funcPublish) { publish() }
        rxClickWrapper(clickHelperVisibility) { showPopupView() }
    }


    /**
     * Stays ALL_VISUAL unless the sheet reports a choice. Its code is what gets uploaded.
     */
    private var visibility: DailyVisibility = DailyVisibility.ALL_VISUAL

    private fun showPopupView() {
        DailySheet(context)
            .apply {
                setLevelSelectCallback(object : DailySheet.LevelSelectCallback {
                    override fun onLevelSelected(
                        visibility: DailyVisibility
                    ) {
                        // The qualified this is required because the callback parameter shadows
                        // the field of the same name.
                        this@WorkPublishActivity.visibility = visibility
                        this@WorkPublishActivity.visibilityLevelText.text = visibility.getName()
                    }
                })
            }
            .show()
    }

    // 发布作品
    private fun publish() {
        // Nothing is uploaded unless the user taps the confirm button. Cancelling only records an
        // analytics event.
        CustomAlertDialog.Builder(supportFragmentManager)
            .setMessage("您确定要上传吗？")
            .setNormalActionButton("确定") {
                val uploadIntent = Intent(context, ComposeService::class.java)
                val uploadBundle = Bundle()
                // Uses the same keys that loadIntentData read from the incoming intent, plus
                // price, the JSON tag id list and the visibility code.
                uploadBundle.putSerializable("aligns", align)
                uploadBundle.putSerializable(Story.TAG, story)
                uploadBundle.putSerializable(StoryScript.TAG, storyScript)
                uploadBundle.putInt("price", price)
                uploadBundle.putString(WorkTag.TAG, tagIdContent)
                uploadBundle.putString("groupId", groupId)
                uploadBundle.putInt("work_visibility", visibility.code)
                uploadBundle.putInt("PLAY_LIST_ID", workSetId)
                uploadIntent.putExtras(uploadBundle)
                startService(uploadIntent)
                "正在后台上传～".customToast()
                // Opens MainActivity with both MAIN_TAG and SECONDARY_POSITION set to "1". The
                // finish call that follows removes this screen from the back stack.
                Router.newIntent(context)
                    .to(MainActivity::class.java)
                    .putString(MainActivity.MAIN_TAG, "1")
                    .putString("SECONDARY_POSITION", "1")
                    .launch()
                finish()
            }
            .setDangerActionButton("取消") {
                // 友盟统计，放弃上传
                MobclickAgent.onEvent(context, "${this@WorkPublishActivity.TAG}_quit_upload")
            }
            .show()
    }

    /**
     * 加载标签列表
     */
    private fun loadTagList() {
        // Clearing the container first leaves the add button as its only child, at index 0.
        workTagList.removeAllViews()

        val textView = TextView(context).apply {
            setBackgroundResource(R.drawable.shape_round_rectangle_shape_v4)
            text = "+ 标签"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
            setTextColor(getColorCompat(R.color.color_primary_v4))
            val dpV = 3.dip()
            val dpH = 14.dip()
            setPadding(dpH, dpV, dpH, dpV)
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = 4.dip()
            }
        }
        textView.setOnClickListener {
            // At MAX_TAG_SIZE selected tags, the dialog for creating a new tag is not opened.
            if (preCheckTagFull()) {
                "已经选满啦".customToast()
                return@setOnClickListener
            }
            showNewTagDialog()
        }
        workTagList.addView(textView, 0)
    }

    /**
     * 手动添加标签
     */
    fun addSelectTag(workTag: WorkTag) {

        // 校验现有标签里面是否存在
        for (item in chosenTagList) {
            // Duplicates are matched by id, so two different objects with the same id count as one
            // tag.
            if (item.id == workTag.id) {
                "该标签已经选中了".customToast()
                return
            }
        }

        val textView = getCustomTextView(workTag)

        // Tapping a selected tag removes both its view and its list entry. Removing the entry
        // frees a slot for another tag.
        textView.setOnClickListener {
            workTagList.removeView(textView)
            chosenTagList.remove(workTag)
        }

        // Inserting at childCount - 1 keeps the add button last. With only the button present the
        // tag goes to index 0, and with two tags already added it goes to index 2.
        workTagList.addView(textView, workTagList.childCount - 1)

        chosenTagList.add(workTag)
    }

    /**
     * 创建已选标签的视图
     */
    private fun getCustomTextView(workTag: WorkTag): TextView {
        return TextView(context).apply {
            setBackgroundResource(R.drawable.shape_round_rectangle_shape_v4)
            text = workTag.content
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
            setTextColor(getColorCompat(R.color.color_primary_v4))
            val dpV = 3.dip()
            val dpH = 14.dip()
            setPadding(dpH, dpV, dpH, dpV)
            layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = 4.dip()
            }
        }
    }

    /**
     * 已选标签达到了5个
     */
    fun preCheckTagFull(): Boolean {
        // Returns true once 5 tags are selected. Callers check this before adding a tag.
        return chosenTagList.size >= MAX_TAG_SIZE
    }

    /**
     * Created on first use and reused for every later opening.
     */
    private val newTagDialog: InputTextDialog by lazy {
        InputTextDialog(context)
            .setTitle("新建发布类型")
            .setHintText("请输入发布类型名称")
            .setLeftBt("取消") { hideNewTagDialog() }
            .setRightBt("提交") { submitNewTagDialog() }
    }

    private fun showNewTagDialog() {
        newTagDialog.show()
    }

    fun submitNewTagDialog() {
        // The trim removes every leading and trailing character up to the space character, control
        // characters included.
        val content = newTagDialog.getInput().trim { it <= ' ' }
        if (TextUtils.isEmpty(content)) {
            "发布类型不能为空".customToast()
            return
        }
        // Also removes inner spaces, so " my tag " is sent as "mytag". Only the plain space
        // character is removed from inside.
        val insertData = content.replace(" ", "")
        // 新建自定义标签
        val rxRequest = NetWorkTagHandler.getInstance()
            .insertWorkTagUserDefinedFlowable(insertData)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))

        rxRequest.standardNetRequestThreadTransfer(
            {
                // On success the dialog closes and the tag returned by the server is added to the
                // selection through the usual duplicate check.
                if (it.checkResultValid()) {
                    hideNewTagDialog()
                    "新建发布类型成功".customToast()
                    addSelectTag(it.obj)
                } else {
                    "新建发布类型失败".customToast()
                }
            },
            {
                it.printStackTrace()
                "新建发布类型失败".customToast()
            }
        )
    }

    fun hideNewTagDialog() {
        // Dismisses only when the dialog is showing. It is reached both from the cancel button and
        // after a successful submit.
        if (newTagDialog.isShowing) {
            newTagDialog.dismiss()
        }
    }

    companion object {

        /**
         * The limit checked by preCheckTagFull. It bounds the size of chosenTagList and so the
         * number of tag ids sent with the upload.
         */
        const val MAX_TAG_SIZE = 5
    }
}
