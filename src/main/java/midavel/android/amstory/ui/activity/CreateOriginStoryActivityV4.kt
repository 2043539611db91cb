/*
 * Lets the user write or edit a story as a RecyclerView list of items: cover, title and
 * introduction headers at positions 0 to 2, then content items, then two footer items ("new" and
 * "next"). The list is built from an OriginalStory passed in the intent, or, for a new story, from
 * an empty template that a saved local draft may then replace. Adapter click tags and the
 * image-crop callback change the adapter's dataSource in place. nextStep validates that list and
 * hands it to PublishOriginStoryActivity, and a back press can save or clear the draft for new
 * stories. Most methods read positions 0 to 2 by cast, so they rely on the header order staying
 * fixed.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.db.OriginStoryDraftDatabase
import midavel.android.amstory.db.entity.OriginStoryDbEntity
import midavel.android.amstory.dialog.CustomAlertDialog
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.runInBgThread
import midavel.android.amstory.model.entity.OriginStoryContent
import midavel.android.amstory.model.entity.OriginStoryFooterFuncNew
import midavel.android.amstory.model.entity.OriginStoryFooterFuncNext
import midavel.android.amstory.model.entity.OriginStoryHeaderCover
import midavel.android.amstory.model.entity.OriginStoryHeaderIntroduction
import midavel.android.amstory.model.entity.OriginStoryHeaderTitle
import midavel.android.amstory.model.entity.OriginStoryItem
import midavel.android.amstory.net.originalStory.bean.OriginalStory
import midavel.android.amstory.ui.adapter.CreateOriginStoryAdapter
import midavel.android.amstory.ui.holder.OriginStoryHolder
import midavel.android.amstory.utils.SoftKeyboardKit

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_create_origin_story_v4.*

import org.json.JSONObject

/**
 * Holds no story state outside the adapter's dataSource except the id and the new-or-edit flag, so
 * every handler reads the current list directly from the adapter.
 */
class CreateOriginStoryActivityV4 : BaseActivity() {

    companion object {
        /**
         * The cover request code sits just below ORIGIN_STORY_CONTENT_IMAGE, so the cover branch
         * and the content-image branch in imageCropAfter never overlap.
         */
        const val ORIGIN_STORY_COVER = 7999
        /**
         * Base for content-image requests. The adapter position is added to it, so position 4
         * gives 8004, which is decoded back to 4.
         */
        const val ORIGIN_STORY_CONTENT_IMAGE = 8000

        /**
         * Keys of the bundle that nextStep builds for PublishOriginStoryActivity.
         */
        const val ID = "CreateOriginStoryActivityV4_Id"
        const val IS_NEW_STORY = "CreateOriginStoryActivityV4_IsNewStory"
        const val COVER = "CreateOriginStoryActivityV4_Cover"
        const val TITLE = "CreateOriginStoryActivityV4_Title"
        const val INTRODUCTION = "CreateOriginStoryActivityV4_Introduction"
        const val CONTENT_LIST = "CreateOriginStoryActivityV4_ContentList"
    }

    /**
     * Stays -1 for a new story and is sent under ID anyway.
     */
    private var updateStoryId: Int = -1
    private val adapter by lazy { CreateOriginStoryAdapter(context) }
    /**
     * Decides whether nextStep writes a draft and which dialog onBackPressed shows.
     */
    private var isCreateNewStory = true

    override fun getLayoutId() = R.layout.activity_create_origin_story_v4

    /**
     * The list must be built and the adapter attached before prepareData calls setData.
     */
    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initRecycler()
        initRecClick()
        initClick()
        prepareData()
        setCrapSize(650, 420)
    }

    private fun prepareData() {
        // A missing or null extra means a new story is being created.
        val originalStory: OriginalStory? = intent.getSerializableExtra(OriginalStory.TAG) as OriginalStory?
        if (originalStory != null) {
            isCreateNewStory = false
            updateStoryId = originalStory.id
            loadNetworkData(originalStory)
        } else {
            // 初始化页面
            isCreateNewStory = true
            // The empty template is shown at once. A saved draft, if one exists, is read on a
            // background thread and then replaces it on the UI thread. Only a new story reads the
            // draft; editing an existing story never does.
            loadData()
            runInBgThread {
                initDbData()
            }
        }
    }

    /**
     * Builds the edit-mode list in the same shape as loadData: three headers, one content item per
     * sentence, two footers. Network images are remote, so the cover and content items get isLocal
     * false and only URLs.
     */
    private fun loadNetworkData(originalStory: OriginalStory) {
        val list = mutableListOf<OriginStoryItem>()
        list.add(OriginStoryHeaderCover(false, null, originalStory.coverUrl))
        list.add(OriginStoryHeaderTitle(false, originalStory.title))
        list.add(OriginStoryHeaderIntroduction(true, originalStory.introduction))

        for (sentence in originalStory.sentences) {
            list.add(OriginStoryContent(false, sentence.content, sentence.coverUrl, null))
        }

        list.add(OriginStoryFooterFuncNew(true))
        list.add(OriginStoryFooterFuncNext(true))
        adapter.setData(list)
    }

    /**
     * Focus is moved onto the list on every resume, which takes it away from any item's text
     * field.
     */
    override fun onResume() {
        super.onResume()
        resetFocus()
    }

    private fun initRecClick() {
        adapter.setRecItemClick(object : RecyclerItemCallback<OriginStoryItem, OriginStoryHolder>() {
            override fun onItemClick(position: Int, model: OriginStoryItem?, tag: Int, holder: OriginStoryHolder?) {
                // Tags that are not listed here are ignored.
                when (tag) {
                    CreateOriginStoryAdapter.TAG_CHANGE_COVER -> {
                        showChooseImageDialog(ORIGIN_STORY_COVER)
                    }
                    CreateOriginStoryAdapter.TAG_CHANGE_ITEM_IMAGE -> {
                        // The adapter position is carried inside the request code so
                        // imageCropAfter knows which item gets the image.
                        showChooseImageDialog(ORIGIN_STORY_CONTENT_IMAGE + position)
                    }
                    CreateOriginStoryAdapter.TAG_DELETE_ITEM -> {
                        removeItem(position)
                    }
                    CreateOriginStoryAdapter.TAG_NEW_ITEM -> {
                        newContent()
                    }
                    CreateOriginStoryAdapter.TAG_FUNC_NEXT -> {
                        nextStep()
                    }
                }
            }
        })
    }

    private fun loadData() {
        val list = mutableListOf<OriginStoryItem>()
        list.add(OriginStoryHeaderCover(true, null, null))
        list.add(OriginStoryHeaderTitle(true, null))
        list.add(OriginStoryHeaderIntroduction(true, null))
        list.add(OriginStoryContent(true, null, null, null))
        list.add(OriginStoryFooterFuncNew(true))
        list.add(OriginStoryFooterFuncNext(true))
        adapter.setData(list)
    }

    /**
     * Runs on a background thread, so the database read does not block the UI. The finished list
     * is posted to the UI thread and overwrites the template that loadData already showed. If
     * there is no draft, nothing happens and the template stays.
     */
    private fun initDbData() {
        val db = OriginStoryDraftDatabase.getInstance()
        // the draft is always stored under the fixed id -10086
        val entity = db.originStoryDao().getCurrentDraftOriginStory(OriginStoryDbEntity.LOCAL_USAGE_ID)
        if (entity != null) {
            // 获取 content

            val list = mutableListOf<OriginStoryItem>()

            // The draft keeps a single cover string and a flag that says whether it is a local
            // path or a remote URL. The flag decides which constructor slot gets the string.
            val coverIsLocal = entity.isCoverLocal
            val coverLocalPath = if (coverIsLocal) entity.coverUrl else null
            val coverUrl = if (coverIsLocal) null else entity.coverUrl

            list.add(OriginStoryHeaderCover(coverIsLocal, coverLocalPath, coverUrl))
            list.add(OriginStoryHeaderTitle(true, entity.title))
            list.add(OriginStoryHeaderIntroduction(true, entity.introduction))
            if (entity.content != null) {
                // Each stored entry must hold a boolean "isLocal". The text and "coverUrl" keys
                // are optional and become null when missing or not strings.
                val content: List<JSONObject> = Gson().fromJson(entity.content, object : TypeToken<List<JSONObject>>() {

                }.type)
                for (jsonObject in content) {
                    val isLocal = jsonObject["isLocal"] as Boolean
                    val text = jsonObject.opt("content") as? String
                    val coverArguUrl = if (!isLocal) jsonObject.opt("coverUrl") as? String else null
                    val coverArguPath = if (isLocal) jsonObject.opt("coverUrl") as? String else null
                    list.add(OriginStoryContent(isLocal, text, coverArguUrl, coverArguPath))
                }
            } else {
                // A draft without content still gets one empty content item, so the editor always
                // has a paragraph to type into.
                list.add(OriginStoryContent(true, null, null, null))
            }

            list.add(OriginStoryFooterFuncNew(true))
            list.add(OriginStoryFooterFuncNext(true))
            runOnUiThread { adapter.setData(list) }
        }
    }

    private fun initRecycler() {
        storyContentList.layoutManager = LinearLayoutManager(context)
        storyContentList.adapter = adapter
    }

    private fun initClick() {
        rxClickWrapper(funcClose) {
            onBackPressed()
        }

        rxClickWrapper(funcNext) {
            nextStep()
        }
    }

    /**
     * Inserts an empty paragraph just before the footers. The new item inherits the previous
     * paragraph's image, or the cover when no paragraph exists yet.
     */
    private fun newContent() {
        SoftKeyboardKit.hide(this)
        resetFocus()
        // The item count minus the two footers. For example, 3 headers, 2 paragraphs and 2 footers
        // give 7 − 2 = 5. The last paragraph is at 4, and the new item is inserted at 5.
        val size = adapter.itemCount - 2

        var isLocal = false
        var imagePath: String? = null

        // A size of 3 means only the headers remain, so the image is taken from the cover.
        if (size == 3) {
            val headerCover: OriginStoryHeaderCover = adapter.dataSource[0] as OriginStoryHeaderCover
            isLocal = headerCover.isLocal
            imagePath = if (headerCover.isLocal) headerCover.localPath else headerCover.coverUrl
        } else {
            val originStoryContent: OriginStoryContent = adapter.dataSource[size - 1] as OriginStoryContent
            isLocal = originStoryContent.isLocal
            imagePath = if (originStoryContent.isLocal) originStoryContent.localPath else originStoryContent.imageUrl
        }
        adapter.addElement(size, OriginStoryContent(isLocal, null, if (isLocal) null else imagePath, if (isLocal) imagePath else null))
    }

    private fun removeItem(position: Int) {
        adapter.removeElement(position)
    }

    fun showChooseImageDialog(code: Int) {
        showImgChooseDialog(null, code)
    }

    /**
     * An empty or null path only shows a toast and changes nothing.
     */
    override fun imageCropAfter(imagePath: String?, requestCode: Int) {
        if (imagePath == null || imagePath.isEmpty()) {
            customToast("路径错误")
            return
        }
        if (requestCode == ORIGIN_STORY_COVER) {
            // 封面
            val headerCover = adapter.dataSource[0] as OriginStoryHeaderCover
            // The new cover image is also copied into every paragraph whose image is still blank.
            adapter.updateElement(headerCover.copy(isLocal = true, localPath = imagePath), 0)
            // content items start after the three header items
            for ((index, originStory) in adapter.dataSource.filterIsInstance<OriginStoryContent>().withIndex()) {
                if (originStory.isImageBlank()) {
                    adapter.updateElement(originStory.copy(isLocal = true, localPath = imagePath), index + 3)
                }
            }
        } else if (requestCode >= ORIGIN_STORY_CONTENT_IMAGE) {
            // Recovers the adapter position from the request code, for example 8004 − 8000 = 4.
            val index: Int = requestCode - ORIGIN_STORY_CONTENT_IMAGE
            val originStoryContent: OriginStoryContent = adapter.dataSource[index] as OriginStoryContent
            adapter.updateElement(originStoryContent.copy(isLocal = true, localPath = imagePath), index)
            for ((p, originStory) in adapter.dataSource.filterIsInstance<OriginStoryContent>().withIndex()) {
                // Skips the paragraph that was just set. Its ordinal among content items is its
                // adapter position minus the three headers.
                if (p == index - 3) {
                    continue
                }
                if (originStory.isImageBlank()) {
                    adapter.updateElement(originStory.copy(isLocal = true, localPath = imagePath), p + 3)
                }
            }

            // A paragraph image also fills the cover when the cover has no path or URL for its
            // current local or remote mode.
            val headerCover = adapter.dataSource[0] as OriginStoryHeaderCover
            if ((headerCover.isLocal && headerCover.localPath.isNullOrBlank()) ||
                    (!headerCover.isLocal && headerCover.coverUrl.isNullOrBlank())) {
                adapter.updateElement(headerCover.copy(isLocal = true, localPath = imagePath), 0)
            }
        }
    }

    /**
     * Also called from the toolbar's next button, not only from the footer item.
     */
    fun nextStep() {
        SoftKeyboardKit.hide(this)
        resetFocus()
        val originStoryItemList = adapter.dataSource
        val fail = preCheckFail(originStoryItemList, true)
        // Validation errors are shown as toasts inside preCheckFail, so this only returns.
        if (fail) {
            return
        }

        // 为本次导出序列化做准备
        val list = originStoryItemList.filter {
            if (it is OriginStoryContent) {
                val text = it.text
                return@filter !(text == null || text.isBlank())
            }
            return@filter true
        }

        // 数据库
        if (isCreateNewStory) runInBgThread {
            // 数据库序列化
            saveToDb(originStoryItemList)
        }


        // COVER carries the whole cover item so that both its local path and its URL travel with
        // it. CONTENT_LIST holds only the non-blank paragraphs.
        Router.newIntent(context)
                .to(PublishOriginStoryActivity::class.java)
                .data(bundleOf(
                        Pair(ID, updateStoryId),
                        Pair(IS_NEW_STORY, isCreateNewStory),
                        Pair(COVER, list[0]),
                        Pair(TITLE, (list[1] as OriginStoryHeaderTitle).title),
                        Pair(INTRODUCTION, (list[2] as OriginStoryHeaderIntroduction).introduction),
                        Pair(CONTENT_LIST, list.filterIsInstance<OriginStoryContent>())
                ))
                .launch()

    }

    /**
     * Makes the RecyclerView itself take focus, which pulls focus away from the item text fields.
     */
    private fun resetFocus() {
        storyContentList.isFocusable = true
        storyContentList.isFocusableInTouchMode = true
        storyContentList.requestFocus()
        storyContentList.requestFocusFromTouch()
    }

    /**
     * false 表示没有问题，可以 next
     */
    private fun preCheckFail(originStoryItemList: List<OriginStoryItem>, needToast: Boolean): Boolean {
        // Fails when the title is null or blank, or when the first paragraph has no text. Later
        // paragraphs are not checked here.
        val headerTitleItem = originStoryItemList[1] as OriginStoryHeaderTitle
        val title = headerTitleItem.title
        if (title.isNullOrBlank()) {
            if (needToast) {
                customToast("请输入标题~")
            }
            return true
        }

        val list = originStoryItemList.filterIsInstance<OriginStoryContent>()

        if (list.isEmpty() || list[0].text.isNullOrEmpty()) {
            if (needToast) {
                customToast("请至少输入一段内容~")
            }
            return true
        }
        return false
    }

    /**
     * True only when the cover has neither a URL nor a path, the title is blank, the introduction
     * is empty, and the first paragraph has no text.
     */
    private fun plainEmpty(list: List<OriginStoryItem>): Boolean {
        val headerCover = list[0] as OriginStoryHeaderCover
        if (!headerCover.coverUrl.isNullOrEmpty() || !headerCover.localPath.isNullOrEmpty()) {
            return false
        }

        val headerTitle = list[1] as OriginStoryHeaderTitle
        if (!headerTitle.title.isNullOrBlank()) {
            return false
        }

        val headerIntro = list[2] as OriginStoryHeaderIntroduction
        if (!headerIntro.introduction.isNullOrEmpty()) {
            return false
        }

        val contentList = list.filterIsInstance<OriginStoryContent>()
        return contentList.isEmpty() || contentList[0].text.isNullOrEmpty()
    }

    override fun onBackPressed() {
        resetFocus()

        val originStoryItemList = adapter.dataSource

        // Nothing worth keeping, so the screen closes without asking.
        if (plainEmpty(originStoryItemList)) {
            finish()
            return
        }

        // A new story asks whether to keep a draft. "Yes" saves the current list in the
        // background, and "no" deletes the stored draft. Both then finish at once, without waiting
        // for the database work.
        if (isCreateNewStory) {
            CustomAlertDialog.Builder(supportFragmentManager)
                    .setMessage("是否需要保存草稿")
                    .setNormalActionButton("是", View.OnClickListener {
                        // save and exit
                        runInBgThread { saveToDb(adapter.dataSource) }
                        finish()
                    })
                    .setDangerActionButton("否", View.OnClickListener {
                        // clear and exit
                        runInBgThread { clearDb() }
                        finish()
                    })
                    .setCancelable(true)
                    .show()

        } else {
            // Editing an existing story never touches the draft. The first button passes no
            // listener, and the second one finishes the screen.
            CustomAlertDialog.Builder(supportFragmentManager)
                    .setMessage("如果现在退出，所有的操作都会被清除哦！")
                    .setNormalActionButton("等会~", null)
                    .setDangerActionButton("我走啦！", View.OnClickListener {
                        finish()
                    })
                    .setCancelable(true)
                    .show()
        }
    }

    /**
     * Writes the whole editor state as one entity under LOCAL_USAGE_ID. This is the same id that
     * initDbData and clearDb look up, so only one draft is kept.
     */
    private fun saveToDb(originStoryItemList: List<OriginStoryItem>) {
        val dao = OriginStoryDraftDatabase.getInstance().originStoryDao()

        val entity = OriginStoryDbEntity()
        val storyCover = originStoryItemList[0] as OriginStoryHeaderCover
        val contentList = originStoryItemList.filterIsInstance<OriginStoryContent>()

        // Each paragraph is turned into its stored form together with its ordinal, and the results
        // are saved as a Gson JSON array.
        val dbContent = contentList.mapIndexed { index, originStoryContent ->
            originStoryContent.toDbText(index)
        }

        entity.id = OriginStoryDbEntity.LOCAL_USAGE_ID
        entity.isCoverLocal = storyCover.isLocal
        // Only one cover string is stored, and isCoverLocal records whether it is a path or a URL.
        entity.coverUrl = if (storyCover.isLocal) storyCover.localPath else storyCover.coverUrl
        entity.title = (originStoryItemList[1] as OriginStoryHeaderTitle).title
        entity.introduction = (originStoryItemList[2] as OriginStoryHeaderIntroduction).introduction
        entity.content = Gson().toJson(dbContent)

        dao.replaceCurrentDraftOriginStory(entity)
    }

    private fun clearDb() {
        val dao = OriginStoryDraftDatabase.getInstance().originStoryDao()
        // Deletes by entity, so it reads the row first and does nothing when no draft exists.
        val entity = dao.getCurrentDraftOriginStory(OriginStoryDbEntity.LOCAL_USAGE_ID)
        if (entity != null) {
            dao.deleteCurrentDraftOriginStory(entity)
        }
    }


}
