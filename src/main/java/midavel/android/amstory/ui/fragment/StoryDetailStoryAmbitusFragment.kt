/*
 * Shows a story's related ambitus entries as header rows above a paged comment list, all in one
 * load-more recycler view. initData reads the Story and the StoryAmbitus list from the arguments,
 * binds a CommentViewModel to the story id, asks for page 0 and then renders. Rendering subscribes
 * to the view model's comment and page LiveData, so later pages and reloads redraw the list. Like,
 * unlike and delete go through NetCommentHandler and reload page 0 on success. Tapping a header
 * opens a gold check dialog and, after payment, the related activity.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.data.CustomReadGuideBean
import midavel.android.amstory.dialog.CustomAlertDialog
import midavel.android.amstory.dialog.GoldCheckDialog
import midavel.android.amstory.enums.GoldBillItemType
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus
import midavel.android.amstory.net.comment.NetCommentHandler
import midavel.android.amstory.net.comment.bean.Comment
import midavel.android.amstory.net.comment.bean.CommentViewModel
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.ui.activity.OthersActivity
import midavel.android.amstory.ui.activity.RelevantActivity
import midavel.android.amstory.ui.widget.CommentItem
import midavel.android.amstory.ui.widget.JustLoadMoreRecyclerView
import midavel.android.amstory.utils.FlexBoxLoadKit
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.jvm.JvmField

import zlc.season.yaksa.linear
import zlc.season.yaksa.renderHeadersByDsl
import zlc.season.yaksa.renderItems

class StoryDetailStoryAmbitusFragment : BaseFragment() {

    /**
     * These lateinit fields are set only when both arguments exist; without them nothing below
     * runs, and touching a field would throw.
     */
    private lateinit var mStory: Story
    private lateinit var ambitusList: List<StoryAmbitus>
    private lateinit var commentList: CommentViewModel

    override fun getLayoutId(): Int = R.layout.fragment_simple_recycler_view

    /**
     * Needs the Story serialized under Story.TAG and the parcelable list under STATIC_TAG; if
     * either is missing, the fragment stays empty.
     */
    override fun initData(savedInstanceState: Bundle?) {
        (arguments?.getSerializable(Story.TAG) as Story?)?.let {
            mStory = it
            arguments?.getParcelableArrayList<StoryAmbitus>(STATIC_TAG)?.let { list ->
                ambitusList = list
                // The view model is scoped to this fragment, and its storyId must be set before
                // any loadData call.
                commentList =
                        ViewModelProviders.of(this).get(CommentViewModel::class.java)
                commentList.storyId = mStory.id
                loadStoryAmbitus()
            }
        }

    }
    private fun loadStoryAmbitus() {
        // Loading starts before the observers are attached, but LiveData still gives a new active
        // observer its latest value, so that first page is not lost.
        commentList.loadData(0)
        renderStoryAmbitus()
    }

    private fun renderStoryAmbitus() {
        requireView().findViewById<JustLoadMoreRecyclerView>(R.id.recyclerViewContent).apply {
            linear {
                renderHeadersByDsl(ambitusList, true) { ambitus ->
                    xml(R.layout.item_story_ambitus_new)
                    render {
                        it.findViewById<ImageView>(R.id.ambitusIcon).loadUrl(ambitus.icon)
                        it.findViewById<TextView>(R.id.ambitusType).text =
                                ambitus.title
                        it.findViewById<ImageView>(R.id.ambitusCover).loadUrl(ambitus.headPic)
                        // A null heading falls back to the title, so the row is never blank while
                        // a title exists.
                        it.findViewById<TextView>(R.id.ambitusTitle).text =
                                if (ambitus.heading != null) ambitus.heading
                                else ambitus.title
                        // getData turns the JSON content into HTML, and toString on the parsed
                        // result keeps only the text, so the description shows no markup.
                        it.findViewById<TextView>(R.id.ambitusDesc).text =
                                Html.fromHtml(getData(ambitus.content)).toString()
                        it.setOnClickListener {
                            routeToStoryAmbitus(ambitus)
                        }
                    }
                }
                // Each non-null emission renders its batch, and isRefresh is passed on so a page-0
                // reload after a like or delete is told apart from a next page.
                commentList.commentList.observeX { wrap ->
                    renderItems(wrap.data, wrap.isRefresh) { comment ->
                        CommentItem(comment) viewHolder@{ _, itemView ->
                            itemView.findViewById<CircleImageView>(R.id.avatar)
                                .loadUrl(comment.userHeadImgUrl)
                            itemView.findViewById<TextView>(R.id.nickName).text =
                                    comment.userName
                            itemView.findViewById<TextView>(R.id.content).text = comment.content
                            itemView.findViewById<ImageView>(R.id.funcDelete).apply {
                                // Only the signed-in user's own comments show the delete icon,
                                // matched on the user id stored in SpUtils.
                                visibility =
                                        if (comment.userId == SpUtils.getInstance().userId) View.VISIBLE else View.GONE
                            }
                            // Drops the last three characters of createTime, e.g. "12:30:45"
                            // becomes "12:30"; createTime must have at least three characters or
                            // substring throws.
                            itemView.findViewById<TextView>(R.id.time).text =
                                    comment.createTime.substring(
                                        0,
                                        comment.createTime.length - 3
                                    )
                            itemView.findViewById<TextView>(R.id.likeCount).text =
                                    comment.likeCount.toString()
                            FlexBoxLoadKit.loadImage(
                                context,
                                itemView.findViewById<FlexboxLayout>(R.id.picContainer), comment.picUrls
                            )
                            itemView.findViewById<ImageView>(R.id.funcLike).setImageResource(
                                if (comment.isAgree) R.drawable.ic_func_comment_is_like
                                else R.drawable.ic_func_comment_not_like
                            )
                            // clickLike gets comment.agree, so true sends an unlike request and
                            // false sends a like.
                            itemView.findViewById<ImageView>(R.id.funcLike).setOnClickListener {
                                clickLike(comment.agree, comment)
                            }
                            itemView.findViewById<CircleImageView>(R.id.avatar).setOnClickListener {
                                Router.newIntent(activity)
                                    .to(OthersActivity::class.java)
                                    .putInt("otherId", comment.userId)
                                    .launch()
                            }
                            itemView.findViewById<ImageView>(R.id.funcDelete).setOnClickListener {
                                // Deletion runs only from the danger button; the cancel button has
                                // no action and just closes the dialog.
                                CustomAlertDialog.Builder(childFragmentManager)
                                    .setMessage("确定要删除吗？")
                                    .setDangerActionButton("确定") {
                                        clickDelete(comment)
                                    }
                                    .setNormalActionButton("取消", null)
                                    .show()
                            }

                        }
                    }
                }
            }
            // The recycler view hands in the page number to fetch, and it goes straight to the
            // view model.
            onLoadMore = {
                //加载更多调用
                commentList.loadData(it)
            }
        }
        // Keeps the recycler's current and total page in step with what the view model last
        // loaded.
        commentList.totalPage.observeX {
            requireView().findViewById<JustLoadMoreRecyclerView>(R.id.recyclerViewContent).setUpPage(
                it.currentPage,
                it.totalPage
            )
        }
    }

    /**
     * Toggles a like on the server, then reloads page 0 so the icon and count come from the
     * server's state.
     */
    fun clickLike(
        like: Boolean,
        model: Comment
    ) {
        if (like) {
            // The callbacks are the request, a success handler and an error handler; a reply that
            // fails checkResultValid shows the server's message, or a fixed fallback if it has
            // none.
            standardNetRequestThreadTransfer(
                //取消点赞
                NetCommentHandler.getInstance().deleteLikeToComment(model.id), {
                if (checkResultValid(it)) {
                    commentList.loadData(0)
                    customToast("取消点赞成功")
                } else {
                    customToast(getErrorMessage(it, "取消点赞失败"))
                }
            }, {
                it.printStackTrace()
                customToast("取消点赞失败")
            })
        } else {
            standardNetRequestThreadTransfer(
                //点赞
                NetCommentHandler.getInstance().newLikeToComment(model.id), {
                if (checkResultValid(it)) {
                    commentList.loadData(0)
                    customToast("点赞成功")
                } else {
                    customToast(getErrorMessage(it, "点赞失败"))
                }
            }, {
                it.printStackTrace()
                customToast("点赞失败")
            })
        }
    }

    /**
     * Deletes the comment on the server and reloads page 0 on success; the list is not patched
     * locally.
     */
    fun clickDelete(model: Comment) {
        standardNetRequestThreadTransfer(
            //删除评论
            NetCommentHandler.getInstance().deleteComment(model.id), {
            if (checkResultValid(it)) {
                commentList.loadData(0)
                customToast("删除评论成功")
            } else {
                customToast(getErrorMessage(it, "删除评论失败"))
            }
        }, {
            it.printStackTrace()
            customToast("删除评论失败")
        })
    }

    /**
     * Builds HTML from a JSON array of CustomReadGuideBean: type 0 becomes a paragraph, type 1 an
     * image, and other types are skipped. For example
     * [{type:0,content:"Hi"},{type:1,content:"a.png"}] gives "<p>Hi</p><img src=a.png></img>".
     */
    fun getData(content: String?): String {
        try {
            val btnBeans = Gson().fromJson<List<CustomReadGuideBean>>(
                content,
                object : TypeToken<List<CustomReadGuideBean>>() {

                }.type
            )
            val builder = StringBuilder()
            // Gson yields null for null or empty content
            for (bean in btnBeans ?: emptyList()) {
                when (bean.type) {
                    0 -> {
                        builder.append("<p>").append(bean.content).append("</p>")
                    }
                    1 -> builder.append("<img src=")
                        .append(bean.content)
                        .append("></img>")
                }
            }
            return builder.toString()
        } catch (e: JsonSyntaxException) {
            return content ?: ""
        }
    }

    /**
     * Opens the gold check dialog for this ambitus id under the STORY_AMBITUS bill type.
     * RelevantActivity opens only from paySuccess, with the id passed as a string under "ID".
     */
    fun routeToStoryAmbitus(ambitus: StoryAmbitus) {
        GoldCheckDialog.Builder(childFragmentManager)
            .setType(GoldBillItemType.STORY_AMBITUS)
            .setId(ambitus.id)
            .setArgument(
                GoldCheckDialog.GoldMessageArgs(
                    ambitus.title, 0
                )
            )
            .setPayCallback(object :
                GoldCheckDialog.PayCallback {
                override fun paySuccess() {
                    Router.newIntent(activity)
                        .putString("ID", ambitus.id.toString())
                        .to(RelevantActivity::class.java)
                        .launch()
                }

                override fun payFail(
                    status: Int,
                    message: String?
                ) {
                    // A failed payment only shows the dialog's message, and the user stays on this
                    // screen.
                    ToastUtils.showToast(message)
                }
            })
            .show()
    }

    /**
     * Observes with the fragment itself as lifecycle owner and drops null values, so each block
     * sees only non-null data.
     */
    fun <T> LiveData<T>.observeX(block: (T) -> Unit) {
        observe(this@StoryDetailStoryAmbitusFragment, Observer {
            it?.let { block(it) }
        })
    }

    companion object {
        /**
         * The simple class name is the arguments key for the ambitus list, and JvmField makes it a
         * plain static field for Java callers.
         */
        @JvmField
        val STATIC_TAG: String = StoryDetailStoryAmbitusFragment::class.java.simpleName
    }
}
