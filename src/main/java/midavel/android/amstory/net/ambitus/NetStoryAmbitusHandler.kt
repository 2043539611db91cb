/*
 * Wraps a Retrofit-built IStoryAmbitusService in a lazily created singleton and forwards each
 * call, adding a response-checking map step. The Observable lookup by story id runs
 * NetPreCheckFilter(false) and then NetFilter, so callers receive the bare list. Every Flowable
 * method maps only through NetPreCheckFilter2 and hands back the HttpBean wrapper itself. The
 * constructor is private, so obtain the handler through instance or getInstance().
 */
package midavel.android.amstory.net.ambitus

import midavel.android.amstory.data.KeyValuePair
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus
import midavel.android.amstory.net.filter.NetFilter
import midavel.android.amstory.net.filter.NetPreCheckFilter
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import io.reactivex.Flowable
import rx.Observable

class NetStoryAmbitusHandler private constructor() {
    /**
     * Created once from RetrofitFactory.createAuthedRetrofit(), so every call here goes through
     * that client; since only the companion builds a handler, one service serves the whole
     * process.
     */
    private var storyAmbitusService = RetrofitFactory.createAuthedRetrofit()
            .create(IStoryAmbitusService::class.java)

    /**
     * 根据故事id查询关联的生活场景
     *
     * @param storyId 故事id
     * @return Observable<List<StoryAmbitus>>
     */
    fun getStoryAmbitusByStoryId(storyId: Int): Observable<List<StoryAmbitus>> {
        // Order matters: the pre-check runs on the raw HttpBean first, then NetFilter turns the
        // checked bean into the List, which is why this return type drops the wrapper.
        return storyAmbitusService.getStoryAmbitusByStoryId(storyId)
                .map(NetPreCheckFilter(false))
                .map(NetFilter<List<StoryAmbitus>>())
    }

    /**
     * 根据生活场景Id查询场景详情
     *
     * @param id 场景Id
     * @return Flowable<HttpBean<StoryAmbitus>>
     */
    fun getStoryAmbitusById(id: Int): Flowable<HttpBean<StoryAmbitus>> {
        // No NetFilter step follows, unlike the Observable path, so the caller still receives the
        // HttpBean and must unwrap the record itself.
        return storyAmbitusService.getStoryAmbitusById(id)
                .map(NetPreCheckFilter2<StoryAmbitus>())
    }

    /**
     * 根据故事id查询关联的生活场景
     *
     * @param storyId 故事id
     * @return Flowable<HttpBean<List<StoryAmbitus>>>
     */
    fun getStoryAmbitusByStoryIdFlowable(storyId: Int): Flowable<HttpBean<List<StoryAmbitus>>> {
        return storyAmbitusService.getStoryAmbitusByStoryIdFlowable(storyId)
                .map(NetPreCheckFilter2<List<StoryAmbitus>>())
    }

    /**
     * 查询生活场景类型
     */
    fun getStoryAmbitusType(): Flowable<HttpBean<List<KeyValuePair<Int, String>>>> {
        return storyAmbitusService.getStoryAmbitusType()
                .map(NetPreCheckFilter2<List<KeyValuePair<Int, String>>>())
    }

    /**
     * 根据加了模糊查询符的named查询
     */
    fun getStoryAmbitusByFuzzyName(query: String,
                                   type: Int,
                                   page: Int,
                                   pageSize: Int): Flowable<HttpBean<List<StoryAmbitus>>> {
        // The arguments pass through unchanged; the filter's type argument has to match the
        // service's List<StoryAmbitus> payload for the map to type-check.
        return storyAmbitusService.getStoryAmbitusByFuzzyName(query, type, page, pageSize)
                .map(NetPreCheckFilter2<List<StoryAmbitus>>())
    }

    companion object {

        /**
         * Kotlin's lazy is synchronized by default, so the first access from any thread creates
         * the single handler and every later access reuses it.
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance: NetStoryAmbitusHandler by lazy {
            NetStoryAmbitusHandler()
        }

        /**
         * Java-style accessor that returns the same lazily created object as instance.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
