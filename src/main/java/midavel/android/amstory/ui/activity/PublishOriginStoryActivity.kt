/*
 * Finishes publishing an original story: it reads a cover, title, introduction and content list
 * from the intent, lets the user pick tags and a visibility level, then uploads local images and
 * either creates or updates the story. Tag state lives in two LiveData holders, and their
 * observers rebuild the hot-tag and selected-tag flex layouts on every value assignment.
 * Publishing first uploads each local file, then maps each local path to its uploaded URL by
 * position, builds a JSON content array and posts it. On success it deletes the local draft on a
 * background thread and routes to MyOriginStoryV4.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.customview.FlowLayout
import midavel.android.amstory.db.OriginStoryDraftDatabase
import midavel.android.amstory.db.entity.OriginStoryDbEntity
import midavel.android.amstory.enums.DailyVisibility
import midavel.android.amstory.exception.DataChangedException
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.runInBgThread
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.model.entity.OriginStoryContent
import midavel.android.amstory.model.entity.OriginStoryHeaderCover
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler
import midavel.android.amstory.net.originalStory.bean.OriginalStory
import midavel.android.amstory.net.tag.bean.StoryTag
import midavel.android.amstory.oss.OssServer
import midavel.android.amstory.utils.SoftKeyboardKit

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData

import com.google.android.flexbox.FlexboxLayout
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Flowable

import kotlinx.android.synthetic.main.activity_publish_origin_story.*

import org.jetbrains.anko.textColor
import org.json.JSONArray

class PublishOriginStoryActivity : BaseActivity() {

    /**
     * If the cover is local, its localPath is uploaded and replaced by the resulting URL;
     * otherwise its coverUrl is sent unchanged.
     */
    private lateinit var cover: OriginStoryHeaderCover

    private lateinit var title: String

    private var introduction: String? = null

    private lateinit var contentList: List<OriginStoryContent>

    /**
     * Chooses between addUserStoryFlowable and updateUserStoryFlowable in upload; updateStoryId is
     * read only on the update path and is -1 when the extra is absent.
     */
    private var isNewStory = true

    private var updateStoryId: Int = -1

    private val hotTagList: MutableLiveData<List<StoryTag>> = MutableLiveData()
    /**
     * Each pair holds a tag and the hot-tag TextView that selected it, or null for tags created
     * through addNewTag; removeValue uses that view to reset its selected look.
     */
    private val selectedTag: MutableLiveData<MutableList<Pair<StoryTag, View?>>> = MutableLiveData()

    /**
     * Assigned in onResume, so it is set before changeVisibility can run from a click.
     */
    private lateinit var visibilityLevelTextView: TextView
    /**
     * Toggles between ALL_VISUAL and SELF_VISUAL; its getCode value is sent with the story.
     */
    private var visibility = DailyVisibility.ALL_VISUAL


    override fun getLayoutId(): Int {
        return R.layout.activity_publish_origin_story
    }

    override fun initData(savedInstanceState: Bundle?) {
        // initIntent must run before upload or any other code reads the lateinit fields; its
        // non-null assertions throw at startup if the cover, title or content list extra is
        // missing.
        hideScreen()
        initIntent()
        initClick()
        initObserver()
        loadHotStoryTag()
        loadSelectedTag()
    }

    private fun initObserver() {
        // Every emission clears all hot-tag views and rebuilds them from the list; a null or empty
        // list leaves the container empty and hidden.
        hotTagList.observe(this, {
            historyTags.removeAllViews()
            if (it == null || it.isEmpty()) {
                historyTags.changeVisibility(false, false)
                return@observe
            }
            historyTags.changeVisibility(true)
            reloadHotTag(it)
        })
        // Same rebuild pattern for selected tags, so a change to the list appears only after
        // selectedTag.value is reassigned.
        selectedTag.observe(this, {
            selectTags.removeAllViews()
            if (it == null || it.isEmpty()) {
                selectTags.changeVisibility(false)
                return@observe
            }
            selectTags.changeVisibility(true)
            reloadSelectedStoryTag(it)
        })
    }

    private fun loadSelectedTag() {
        // Starts with an empty mutable list, because addValue and removeValue use ?.apply and do
        // nothing while the value is null.
        selectTags.setExpand(true)
        selectedTag.value = ArrayList()
    }

    /**
     * Builds one "# tag" chip per selected pair; clicking a chip calls removeValue for that tag.
     */
    private fun reloadSelectedStoryTag(storyTagList: List<Pair<StoryTag, View?>>) {
        storyTagList.forEach {
            val (layoutParams, textView) = generateSelectedTextView(it.first)
            selectTags.addView(textView, layoutParams)
        }
    }

    private fun generateSelectedTextView(storyTag: StoryTag): Pair<FlexboxLayout.LayoutParams, TextView> {
        val layoutParams = FlexboxLayout.LayoutParams(
            FlexboxLayout.LayoutParams.WRAP_CONTENT,
            dip(24)
        ).apply {
            setMargins(dip(14), dip(18), dip(14), 0)
        }
        val textView = TextView(context).apply {
            text = "# ${storyTag.content}"
            gravity = Gravity.CENTER
            textSize = 13f
            textColor = getColorCompat(R.color.text_accent_color)
            setPadding(dip(11), 0, dip(11), 0)
            setBackgroundResource(R.drawable.shape_stroke_round_corner_text_accent)
            setOnClickListener { removeValue(storyTag) }
        }
        return Pair(layoutParams, textView)
    }

    /**
     * Each hot-tag chip toggles its own isSelected flag: when selected, it turns grey and is added
     * together with a reference to itself; when deselected, it returns to the accent background
     * and is removed.
     */
    private fun reloadHotTag(storyTagList: List<StoryTag>) {
        storyTagList.forEach { storyTag ->
            val layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                dip(24)
            ).apply {
                setMargins(dip(14), dip(18), dip(14), 0)
            }
            val textView = TextView(context).apply {
                text = "+ ${storyTag.content}"
                gravity = Gravity.CENTER
                textSize = 13f
                textColor = Color.WHITE
                setPadding(dip(11), 0, dip(11), 0)
                if (isSelected) {
                    setBackgroundResource(R.drawable.shape_round_corner_grey)
                } else {
                    setBackgroundResource(R.drawable.shape_round_corner_text_accent)
                }
                setOnClickListener {
                    isSelected = !isSelected
                    if (isSelected) {
                        setBackgroundResource(R.drawable.shape_round_corner_grey)
                        addValue(storyTag = storyTag, textView = this)
                    } else {
                        setBackgroundResource(R.drawable.shape_round_corner_text_accent)
                        removeValue(storyTag)
                    }
                }
            }
            historyTags.addView(textView, layoutParams)
        }
    }

    /**
     * An empty input shows a toast and stops. Otherwise the tag is created on the server, and a
     * valid result is added with a null view. The input is then cleared and the keyboard hidden.
     * bindUntilEvent drops the callback once the activity is destroyed.
     */
    private fun addNewTag() {
        val newTag = newTagText.text.toString()
        if (newTag.isEmpty()) {
            customToast("请输入标签名~")
            return
        }
        NetOriginalStoryHandler.getInstance()
            .addStoryTags(newTag, 0, StoryTag.ID_ORIGIN_STORY_TAG)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .standardNetRequestThreadTransfer({
                if (it.checkResultValid()) {
                    addValue(it.obj, null)
                    newTagText.setText("")
                    SoftKeyboardKit.hide(this)
                } else {
                    customToast("新建标签失败")
                }
            }) {
                customToast("新建标签异常")
                it.printStackTrace()
            }
    }

    /**
     * Mutates the current list in place and reassigns the same instance so the observer redraws;
     * no duplicate check is made, so adding one tag twice yields two chips.
     */
    fun addValue(storyTag: StoryTag, textView: TextView?) {
        selectedTag.value = selectedTag.value?.apply {
            add(storyTag to textView)
        }
    }

    /**
     * Scans the whole list, resets the view of every matching pair, and keeps the last matching
     * index; it expects the tag to be present, since index stays -1 when no pair matches.
     */
    fun removeValue(storyTag: StoryTag) {
        var index = -1
        selectedTag.value?.forEachIndexed { i, pair ->
            if (pair.first == storyTag) {
                pair.second?.apply {
                    isSelected = false
                    setBackgroundResource(R.drawable.shape_round_corner_text_accent)
                }
                index = i
            }
        }
        // Reassigning the mutated list triggers the selected-tag observer to rebuild the chips.
        selectedTag.value = selectedTag.value?.apply {
            removeAt(index)
        }
    }

    private fun initClick() {
        // Both publish buttons run the same path: show loading, then upload.
        rxClickWrapper(funcPublish) {
            showLoading()
            upload()
        }
        rxClickWrapper(funcPublishBottom) {
            showLoading()
            upload()
        }
        rxClickWrapper(clickHelperVisibility) {
            changeVisibility()
        }
        // Toggles the selected-tag layout between expanded and collapsed and rotates the arrow 180
        // degrees over 200 ms to match.
        rxClickWrapper(funcExpandTag) {
            if (!selectTags.isExpand()) {
                selectTags.setExpand(true)
                funcExpandTag.animate().rotation(-180f).setDuration(200).start()
            } else {
                selectTags.setExpand(false)
                funcExpandTag.animate().rotation(0f).setDuration(200).start()
            }
        }
        rxClickWrapper(funcBack) {
            finish()
        }
        rxClickWrapper(funcNewTag) {
            addNewTag()
        }
    }

    private fun initIntent() {
        updateStoryId = intent.getIntExtra("CreateOriginStoryActivityV4_Id", -1)
        isNewStory = intent.getBooleanExtra("CreateOriginStoryActivityV4_IsNewStory", true)
        cover = intent.getParcelableExtra("CreateOriginStoryActivityV4_Cover")!!
        title = intent.getStringExtra("CreateOriginStoryActivityV4_Title")!!
        introduction = intent.getStringExtra("CreateOriginStoryActivityV4_Introduction")
        contentList = intent.getParcelableArrayListExtra("CreateOriginStoryActivityV4_ContentList")!!
    }

    /**
     * A failed or invalid response is only logged; hotTagList then keeps no value and the hot-tag
     * container is not rebuilt.
     */
    private fun loadHotStoryTag() {
        NetOriginalStoryHandler.getInstance().hotStoryTags()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .standardNetRequestThreadTransfer({
                if (it.checkResultValid()) {
                    hotTagList.value = it.obj
                }
            }) {
                it.printStackTrace()
            }
    }

    private fun upload() {
        // Order matters: the local cover path comes first if present, then local content paths in
        // list order; local items with a null path are skipped.
        val localFileList = ArrayList<String>().apply {
            if (cover.isLocal) {
                cover.localPath?.let { add(it) }
            }
            contentList.forEach {
                if (it.isLocal) {
                    it.localPath?.let { path -> add(path) }
                }
            }
        }

        // The upload result list is read by index against localFileList, so findMap needs the two
        // lists to line up one-to-one.
        OssServer.getInstance().uploadFilesFlowable(localFileList, OssServer.Type.BG)
            .flatMap { uploadResultList ->
                try {
                    // Example: local cover "/a.jpg", content [remote, local "/b.jpg"], results
                    // [u0, u1]. The cover maps to u0, content 1 maps to u1, and content 0 keeps
                    // its imageUrl, or "" if it has none.
                    val coverUrl = if (!cover.isLocal) {
                        cover.coverUrl
                    } else {
                        findMap(cover.localPath, localFileList, uploadResultList)
                    }

                    val contentArray = JSONArray()
                    contentList.forEachIndexed { index, content ->
                        val uploadUrl = if (!content.isLocal) {
                            content.imageUrl ?: ""
                        } else {
                            findMap(content.localPath, localFileList, uploadResultList)
                        }
                        // Each content item is serialized with its list index and resolved URL, so
                        // the array keeps the on-screen order.
                        contentArray.put(content.toJson(index, uploadUrl))
                    }

                    // New stories pass an extra trailing 0; updates instead pass updateStoryId
                    // first.
                    if (isNewStory) {
                        NetOriginalStoryHandler.getInstance()
                            .addUserStoryFlowable(
                                title,
                                contentArray.toString(),
                                introduction,
                                getTagListString(),
                                coverUrl,
                                visibility.getCode(),
                                0
                            )
                    } else {
                        NetOriginalStoryHandler.getInstance()
                            .updateUserStoryFlowable(
                                updateStoryId,
                                title,
                                contentArray.toString(),
                                introduction,
                                getTagListString(),
                                coverUrl,
                                visibility.getCode()
                            )
                    }
                } catch (e: DataChangedException) {
                    // A DataChangedException from findMap becomes an error Flowable, so it reaches
                    // the error callback below and shows the upload-failed toast.
                    Flowable.unsafeCreate<HttpBean<OriginalStory>> {
                        it.onError(e)
                    }
                }
            }
            .standardNetRequestThreadTransfer({
                // On success the draft is cleared off the main thread, MyOriginStoryV4 is launched
                // with route_to_main set to true, and this screen finishes.
                stopLoading()
                customToast("上传成功")
                runInBgThread { clearDb() }
                Router.newIntent(context)
                    .to(MyOriginStoryV4::class.java)
                    .data(bundleOf("route_to_main" to true))
                    .launch()
                finish()
            }) {
                // Any upload or request error stops the loading indicator and shows the failure
                // toast; no retry is attempted.
                stopLoading()
                it.printStackTrace()
                customToast("上传失败")
            }
    }

    override fun onResume() {
        super.onResume()
        visibilityLevelTextView = findViewById(R.id.visibilityLevelText)
    }

    private fun getTagListString(): String? {
        // Joins the ids of selected tags with commas in selection order, e.g. ids 3 and 7 become
        // "3,7"; a null or empty selection yields null.
        val selectedTagList = selectedTag.value ?: return null
        return if (selectedTagList.isEmpty()) {
            null
        } else {
            val sb = StringBuilder()
            var isFirst = true
            selectedTagList.map { it.first }.forEach {
                if (isFirst) {
                    isFirst = false
                } else {
                    sb.append(",")
                }
                sb.append(it.id.toString())
            }
            sb.toString()
        }

    }

    private fun changeVisibility() {
        // Flips between the two levels and shows the new level's name in the text view looked up
        // in onResume.
        visibility = if (visibility == DailyVisibility.ALL_VISUAL) {
            DailyVisibility.SELF_VISUAL
        } else {
            DailyVisibility.ALL_VISUAL
        }
        visibilityLevelTextView.text = visibility.getName()
    }

    fun clearDb() {
        // Deletes the draft stored under LOCAL_USAGE_ID if one exists; upload calls it inside
        // runInBgThread after a successful publish.
        val dao = OriginStoryDraftDatabase.getInstance().originStoryDao()
        val originStoryDbEntity = dao.getCurrentDraftOriginStory(OriginStoryDbEntity.LOCAL_USAGE_ID)
        if (originStoryDbEntity != null) {
            dao.deleteCurrentDraftOriginStory(originStoryDbEntity)
        }
    }

    // Maps a local file path to the uploaded URL at the same position in the result list.
    @Throws(DataChangedException::class)
    private fun findMap(source: String?, inList: List<String>, outList: List<String>): String? {
        // A null path maps to null; the first equal path wins, and a path not found in inList
        // raises DataChangedException, which upload turns into a failed publish.
        source ?: return null
        for (i in inList.indices) {
            if (TextUtils.equals(source, inList[i])) {
                return outList[i]
            }
        }
        throw DataChangedException()
    }

}
