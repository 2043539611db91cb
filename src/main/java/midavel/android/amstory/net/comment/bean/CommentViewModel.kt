/*
 * Pages a story's comments in batches of LIMIT on a background thread and publishes them through
 * LiveData. It publishes three things: the accumulated list, the page just loaded with the total
 * page count, and a loading or error state. storyId must be set before loadData is called.
 */
package midavel.android.amstory.net.comment.bean

import midavel.android.amstory.kit.update
import midavel.android.amstory.net.comment.NetCommentHandler
import midavel.android.amstory.utils.DataPageUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.concurrent.thread

class CommentViewModel : ViewModel() {

    companion object {

        const val LIMIT = 10
    }

    data class PageInfo(
        val currentPage: Int,
        val totalPage: Int
    )

    sealed class State {

        class Error : State()

        class Loading : State()

        class Empty : State()
    }

    /**
     * isRefresh is true only when page 0 replaced the list. It is false when a later page was
     * appended.
     */
    data class CommentWrap(
        val isRefresh: Boolean,
        val data: MutableList<Comment>
    )

    val totalPage = MutableLiveData<PageInfo>()
    val state = MutableLiveData<State>()
    val commentList = MutableLiveData<CommentWrap>()
    var isLoading = false

    // 当前故事id
    var storyId: Int = 0

    /**
     * Page numbers start at 0.
     */
    fun loadData(page: Int) {
        thread {
            // Before any page has loaded, totalPage is null and the limit defaults to 1, so only
            // page 0 can load. If getTotalPage later returns 3, pages 0 to 2 load and page 3
            // returns here, leaving isLoading unchanged.
            if (page >= (totalPage.value?.totalPage ?: 1)) {
                return@thread
            }
            isLoading = true
            state.update(State.Loading())
            // execute() blocks this worker thread. Only a thrown exception leads to Error. A
            // non-success response falls through with a null body, which is treated as an empty
            // list.
            val response = try {
                NetCommentHandler.instance.getAllCommentsByStoryLiveData(storyId, page, LIMIT).execute()
            } catch (e: Exception) {
                isLoading = false
                state.update(State.Error())
                return@thread
            }
            // Page 0 replaces whatever list was held.
            if (page == 0) {
                commentList.update(
                    CommentWrap(true, response.body()?.obj ?: arrayListOf())
                )
            } else {
                // Later pages keep the previously held comments first and append the newly fetched
                // ones after them.
                commentList.update(
                    CommentWrap(
                        false,
                        (commentList.value?.data?.toMutableList() ?: arrayListOf()).apply {
                            addAll(
                                response.body()?.obj ?: arrayListOf()
                            )
                        })
                )
            }
            // Stores the page just loaded together with the total page count derived from the
            // server's count and LIMIT. The check at the top of the next call uses this total.
            totalPage.update(
                PageInfo(
                    page,
                    DataPageUtil.getTotalPage(response.body()?.count ?: 0, LIMIT)
                )
            )
            isLoading = false
        }
    }
}
