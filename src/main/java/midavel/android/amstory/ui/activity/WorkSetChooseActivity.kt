/*
 * Lets the user choose a playlist, shown as a work set, for a story before moving on to the
 * publish screen. On start it reads the story, an optional script, the align string and a group id
 * from the launching intent, then loads playlists from the network into the playlist LiveData. The
 * list built in initList observes that LiveData and renders one row per entry. A local entry at
 * the top opens a dialog that creates a playlist, and a successful creation reloads the list.
 * Tapping a real row stores its id, and the next button forwards that id with the intent data.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.dialog.InputTextDialog
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.playlist.NetPlayListHandler
import midavel.android.amstory.net.playlist.bean.PlayList
import midavel.android.amstory.net.script.bean.StoryScript
import midavel.android.amstory.net.story.bean.Story
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_work_set_choose.*
import zlc.season.yaksa.linear

class WorkSetChooseActivity : BaseActivity() {

    companion object {
        const val PLAY_LIST_ID = "PLAY_LIST_ID"
    }

    private lateinit var story: Story
    private var storyScript: StoryScript? = null
    private lateinit var align: String
    private lateinit var groupId: String

    val playlist = MutableLiveData<List<PlayList>>()
    /**
     * Stays -1 until a row is tapped, and the next button forwards it unchanged, so the publish
     * screen can be opened with no playlist chosen.
     */
    var choosePlayListId = -1

    /**
     * The dialog is built on first use. Its left button only hides it, and its right button
     * submits the typed name.
     */
    private val newPlayListDialog: InputTextDialog by lazy {
        InputTextDialog(context!!).setLeftBt("取消") {
            hideNewPlayList()
        }.setRightBt("提交") {
            submitNewPlayList()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_work_set_choose

    /**
     * The list is not built here: loadData calls initList from each of its callbacks once a result
     * has arrived.
     */
    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initIntent()
        initClick()
        loadData()
    }

    private fun initIntent() {
        // A plain cast, so a missing story extra throws; the script uses a safe cast and may stay
        // null.
        story = this.intent.getSerializableExtra(Story.TAG) as Story
        storyScript = this.intent.getSerializableExtra(StoryScript.TAG) as? StoryScript
        align = this.intent.getStringExtra("aligns")
        // A missing groupId becomes "0", so the publish screen always receives a value.
        groupId =
            if (this.intent.getStringExtra("groupId") == null) {
                "0"
            } else {
                this.intent.getStringExtra("groupId")
            }
    }

    private fun initClick() {
        rxClickWrapper(funcBack) {
            finish()
        }

        rxClickWrapper(funcNext) {
            Router.newIntent(context)
                .to(WorkPublishActivity::class.java)
                .data(
                    bundleOf(
                        "aligns" to align,
                        Story.TAG to story,
                        StoryScript.TAG to storyScript,
                        "groupId" to groupId,
                        PLAY_LIST_ID to choosePlayListId
                    )
                )
                .launch()

        }
    }

    private fun initList() {
        content.linear {
            playlist.observe(this@WorkSetChooseActivity, Observer<List<PlayList>> { list ->
                renderStateItemByDsl(list) { stateList ->
                    isShowStateItem(stateList == null || stateList.isEmpty())
                    xml(R.layout.view_state)
                    render { view ->
                        view.findViewById<TextView>(R.id.tv_msg).text = "播放列表为空"
                        view.setOnClickListener {
                            // Tapping the empty-state row retries the load.
                            loadData()
                        }
                    }
                }
                renderItemsByDsl(list ?: emptyList(), true) { playList ->
                    xml(R.layout.item_work_set)
                    renderX { _, holder ->
                        // -10086 marks the local "new work set" entry
                        if (playList.id != PlayList.LOCAL_ADD_FUNCTION_ID) {
                            // Falls back to imgPic when the playlist has no cover.
                            holder.findViewById<ImageView>(R.id.workSetCover).loadUrl(playList.cover ?: playList.imgPic)
                            holder.findViewById<TextView>(R.id.workSetTitle).setTextColor(context.getColorCompat(R.color.normal_text_primary))
                            holder.setOnClickListener {
                                // Only records the id and shows a toast; the row's look does not
                                // change to mark the selection.
                                choosePlayListId = playList.id
                                customToast("当前选中 ${playList.name}")
                            }
                        }else {
                            holder.findViewById<ImageView>(R.id.workSetCover).setImageResource(R.drawable.ic_new_work_set)
                            holder.findViewById<TextView>(R.id.workSetTitle).setTextColor(context.getColorCompat(R.color.normal_text_less_dark))
                            holder.setOnClickListener {
                                newPlayList()
                            }
                        }
                        holder.findViewById<TextView>(R.id.workSetTitle).text = playList.name
                    }
                }
            })
        }
    }

    fun newPlayList() {
        newPlayListDialog.show()
    }

    fun hideNewPlayList() {
        if (newPlayListDialog.isShowing) {
            newPlayListDialog.dismiss()
        }
    }

    @SuppressLint("CheckResult")
    fun submitNewPlayList() {
        // Sends whatever text the dialog currently holds. Binding to DESTROY stops the callbacks
        // from running after the activity is destroyed.
        NetPlayListHandler.getInstance().newPlayListFlowable(newPlayListDialog.getInput())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .standardNetRequestThreadTransfer({
                // On success the dialog closes and the list reloads so the new playlist appears.
                // On failure the dialog stays open and keeps the input for another try.
                if (it.checkResultValid()) {
                    customToast("新建播放列表成功")
                    hideNewPlayList()
                    loadData()
                } else {
                    customToast(it.getErrorMessage("新建播放列表失败"))
                }
            }, {
                it.printStackTrace()
                customToast("新建播放列表异常")
            })
    }

    fun loadData() {
        NetPlayListHandler.getInstance().getPlayListsByPageFlowable(0, 200)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .standardNetRequestThreadTransfer({
                if (it.checkResultValid()) {
                    // Only this path inserts the local new-entry row. The two failure paths pass
                    // an empty list without it, which makes the view show the retry state instead.
                    updateList(it.obj, true)
                    initList()
                } else {
                    updateList(arrayListOf(), false)
                    initList()
                    customToast(it.getErrorMessage("获取作品集失败"))
                }
            }, {
                it.printStackTrace()
                updateList(arrayListOf(), false)
                initList()
                customToast("获取作品集异常")
            })
    }

    /**
     * Mutates the given list by inserting the local entry at index 0, then publishes the list to
     * observers. On a success path the server list therefore becomes, for example, [new entry, A,
     * B].
     */
    private fun updateList(list: MutableList<PlayList>, addLocalFunction: Boolean) {
        if (addLocalFunction) {
            list.add(
                0,
                PlayList(id = PlayList.LOCAL_ADD_FUNCTION_ID, name = "新建作品集")
            )
        }
        playlist.value = list
    }

}
