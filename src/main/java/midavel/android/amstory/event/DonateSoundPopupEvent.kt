/*
 * Bus event carrying one WorksWithQrCode and a tagIdList string; its tag is always 0.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus
import midavel.android.amstory.net.work.bean.WorksWithQrCode

/**
 *
 * @desc    : 赠送音讯弹框事件
 *
 */
class DonateSoundPopupEvent(val work: WorksWithQrCode,val tagIdList: String) : IBus.IEvent {

    override fun getTag(): Int = 0
}
