/*
 * Wraps tag endpoints of ITagService as Flowables mapped through NetPreCheckFilter2, served from a
 * lazily created singleton whose proxy comes from RetrofitFactory.createAuthedRetrofit().
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.filter.NetPreCheckFilter2
import midavel.android.amstory.net.story.bean.TagRelation
import midavel.android.amstory.net.work.bean.Works
import io.reactivex.Flowable

class NetTagHandlerV4 private constructor() {
    private val service: ITagService = RetrofitFactory.createAuthedRetrofit().create(ITagService::class.java)

    fun tagDetail(tagId: Int): Flowable<HttpBean<TagRelation>>
        = service.tagDetail(tagId).map(NetPreCheckFilter2(true))

    fun collectTag(tagId: Int, status: Int): Flowable<HttpBean<Boolean>>
        = service.collectTag(tagId, status).map(NetPreCheckFilter2(true))

    fun getTagWork(page: Int, pageSize: Int, tagId: Int, orderType: Int): Flowable<HttpBean<List<Works>>>
        = service.getTagWork(page, pageSize, tagId, orderType).map(NetPreCheckFilter2(true))

    fun getHotWorkTagByPage(page: Int, pageSize: Int): Flowable<HttpBean<List<TagRelation>>>
        = service.getHotWorkTagByPage(page, pageSize).map(NetPreCheckFilter2())

    companion object {
        // With no @JvmStatic or @JvmName, Java callers reach this through
        // NetTagHandlerV4.Companion.getInstance().
        val instance: NetTagHandlerV4 by lazy { NetTagHandlerV4() }
    }
}
