/*
 * Exposes IRecordGroupService through a lazily created singleton. Each method forwards its
 * arguments unchanged and maps the response through NetPreCheckFilter. Every method except
 * getWorkIdByGroupId passes true to the filter, while getWorkIdByGroupId uses the no-argument
 * constructor. Callers get the raw Observable back, and no scheduler is applied in this class.
 */
package midavel.android.amstory.net.group

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetPreCheckFilter
import midavel.android.amstory.net.group.bean.RecordGroupItem
import midavel.android.amstory.net.group.bean.RoleChoose
import rx.Observable

class NetRecordGroupHandler private constructor() {

    /**
     * This is an authed Retrofit instance, so every call here goes through RetrofitFactory's
     * authenticated client.
     */
    private val service: IRecordGroupService = RetrofitFactory.createAuthedRetrofit().create(IRecordGroupService::class.java)

    fun saveRecordGroup(storyScriptId: Int, tripleList: String): Observable<HttpBean<String>> {
        return service.saveRecordGroup(storyScriptId, tripleList).map(NetPreCheckFilter(true))
    }

    fun getRecordGroupInfoByGroupId(groupId: String): Observable<HttpBean<List<RoleChoose>>> {
        return service.getRecordGroupInfoByGroupId(groupId).map(NetPreCheckFilter(true))
    }

    /**
     * A null roleId is passed straight on and ends up omitted from the posted form.
     */
    fun publishUserRecordAudioUrl(groupId: String, roleId: Int?, audioUrl: String, storyScriptId: Int): Observable<HttpBean<Boolean>> {
        return service.publishUserRecordAudioUrl(groupId, roleId, audioUrl, storyScriptId).map(NetPreCheckFilter(true))
    }

    fun getGroupRecordItemBySponsor(userId: Int): Observable<HttpBean<List<RecordGroupItem>>> {
        return service.getGroupRecordItemBySponsor(userId).map(NetPreCheckFilter(true))
    }

    fun getGroupRecordItemByPartner(userId: Int): Observable<HttpBean<List<RecordGroupItem>>> {
        return service.getGroupRecordItemByPartner(userId).map(NetPreCheckFilter(true))
    }

    /**
     * Unlike the other methods, this one builds NetPreCheckFilter with its default argument
     * instead of true.
     */
    fun getWorkIdByGroupId(groupId: String): Observable<HttpBean<Int>> {
        return service.getWorkIdByGroupId(groupId).map(NetPreCheckFilter())
    }

    /**
     * The Kotlin name drops the trailing "Id", but it calls deleteRecordGroupByGroupId.
     */
    fun deleteRecordGroupByGroup(groupId: String): Observable<HttpBean<Boolean>> {
        return service.deleteRecordGroupByGroupId(groupId).map(NetPreCheckFilter(true))
    }

    fun refuseRecordGroup(groupId: String, roleId: Int): Observable<HttpBean<Boolean>> {
        return service.refuseRecordGroup(groupId, roleId).map(NetPreCheckFilter(true))
    }

    fun lockingRecordGroup(groupId: String, roleId: Int): Observable<HttpBean<Boolean>> {
        return service.lockingRecordGroup(groupId, roleId).map(NetPreCheckFilter(true))
    }

    fun updateRecordUser(groupId: String, roleId: Int, userId: Int): Observable<HttpBean<Boolean>> {
        return service.updateRecordUser(groupId, roleId, userId).map(NetPreCheckFilter(true))
    }

    companion object {

        /**
         * The getter is renamed to instance() for Java, which lets the getInstance() function
         * below exist without a JVM signature clash.
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance: NetRecordGroupHandler by lazy { NetRecordGroupHandler() }

        /**
         * Gives Java callers the conventional getInstance() name; both routes return the same lazy
         * singleton.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
