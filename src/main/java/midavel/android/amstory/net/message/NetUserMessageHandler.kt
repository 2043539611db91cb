/*
 * Gives a single shared entry point to the user message endpoints, built on the authenticated
 * Retrofit instance. Both paging calls pass every response through a pre-check filter before
 * callers see it. Marking a message read, the mock pushes and the popup content are returned
 * straight from the service with no filtering.
 */
package midavel.android.amstory.net.message

import midavel.android.amstory.entity.push.MessageWithDestination
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetPreCheckFilter
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import midavel.android.amstory.net.message.bean.UserMessage
import midavel.android.amstory.net.message.bean.UserMessageType
import io.reactivex.Flowable
import rx.Observable

class NetUserMessageHandler private constructor() {

    companion object {

        /**
         * Renaming the getter to instance avoids a JVM signature clash with the explicit
         * getInstance() below, which would otherwise compile to the same static method name.
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance by lazy { NetUserMessageHandler() }

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Created once, when the lazy singleton is first touched, so every call shares this one
     * service proxy.
     */
    private val service = RetrofitFactory.createAuthedRetrofit().create(IUserMessageService::class.java);

    fun getUserMessageByPage(page: Int,
                             pageSize: Int,
                             userMessageTypeList: List<UserMessageType>): Observable<HttpBean<List<UserMessage>>> {
        // The Observable stream is mapped with NetPreCheckFilter, while the Flowable variant below
        // needs NetPreCheckFilter2 because the stream type differs.
        return service.getUserMessageByPage(page, pageSize, userMessageTypeList)
                .map(NetPreCheckFilter(true))
    }

    fun getUserMessageByPageFlowable(page: Int,
                             pageSize: Int,
                             userMessageTypeList: List<UserMessageType>): Flowable<HttpBean<List<UserMessage>>> {
        return service.getUserMessageByPageFlowable(page, pageSize, userMessageTypeList)
                .map(NetPreCheckFilter2(true))
    }


    /**
     * Returned unfiltered, unlike the paging calls.
     */
    fun readUserMessage(id: Int): Observable<Void> {
        return service.readUserMessage(id)
    }

    fun mockGetCustomPush(): Observable<Void> {
        return service.mockGetCustomPush()
    }

    fun mockSystemPush(): Observable<Void> {
        return service.mockSystemPush()
    }

    fun getPopupContent(): Observable<HttpBean<MessageWithDestination>> {
        return service.getPopupContent()
    }

}
