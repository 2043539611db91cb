/*
 * Retrofit service that fetches one page of microphone page data, holding works and likeStorys
 * lists, by page number and page size.
 */
package midavel.android.amstory.net

import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

interface IRecordStoryPopupService {
    /**
     * 拉取话筒界面展示数据
     */
    @GET("/user/microphone_page")
    fun microphonePage(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpBean<MicrophonePageData>>
}
