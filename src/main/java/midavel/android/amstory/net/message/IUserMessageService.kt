/*
 * Declares the Retrofit GET endpoints for user messages: fetching them by page, marking one read,
 * two mock push triggers and the popup content. The paging request appears twice with the same
 * path and parameters, once returning an RxJava 1 Observable and once an RxJava 2 Flowable.
 */
package midavel.android.amstory.net.message

import midavel.android.amstory.entity.push.MessageWithDestination
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.message.bean.UserMessage
import midavel.android.amstory.net.message.bean.UserMessageType
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * Suppressing wildcards keeps the List parameter as List<UserMessageType> in the JVM signature, so
 * Retrofit's reflection sees the exact element type instead of a wildcard.
 */
@JvmSuppressWildcards
interface IUserMessageService {

    @GET("/user/getUserMessageByPage")
    fun getUserMessageByPage(@Query("page") page: Int,
                             @Query("pageSize") pageSize: Int,
                             @Query("userMessageTypeList") userMessageTypeList: List<UserMessageType>):
            Observable<HttpBean<List<UserMessage>>>

    @GET("/user/getUserMessageByPage")
    fun getUserMessageByPageFlowable(@Query("page") page: Int,
                             @Query("pageSize") pageSize: Int,
                             @Query("userMessageTypeList") userMessageTypeList: List<UserMessageType>):
            Flowable<HttpBean<List<UserMessage>>>

    /**
     * The Void result type means callers of these calls get no usable response payload.
     */
    @GET("/user/readUserMessage")
    fun readUserMessage(@Query("id") id: Int): Observable<Void>

    @GET("/user/mockSystemPush")
    fun mockSystemPush(): Observable<Void>

    @GET("/user/mockGetCustomPush")
    fun mockGetCustomPush(): Observable<Void>

    @GET("/user/getPopupContent")
    fun getPopupContent(): Observable<HttpBean<MessageWithDestination>>
}
