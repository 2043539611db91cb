/*
 * Exposes the sound-card request through a lazily created singleton. The Retrofit service is built
 * once from the authenticated factory on first access. Each response passes through
 * NetPreCheckFilter2(true) before it reaches subscribers.
 */
package midavel.android.amstory.net.soundcheckin

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetPreCheckFilter2

import io.reactivex.Flowable

import kotlin.jvm.JvmStatic

class NetSoundCheckInHandler private constructor(){
    private val service = RetrofitFactory.createAuthedRetrofit().create(ISoundCheckInService::class.java)

    fun getSoundCards():Flowable<HttpBean<List<SoundCardWorkVo>>>{
        return service.getSoundCards()
                .map(NetPreCheckFilter2(true))
    }

    companion object {
        @JvmStatic
        @get:JvmName("instance")
        val instance by lazy {
            NetSoundCheckInHandler()
        }

        @JvmStatic
        fun getInstance() = instance
    }
}
