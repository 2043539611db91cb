/*
 * Event posted over IBus with a Works value and its duration, which defaults to 0; its tag is
 * always 0.
 */
package midavel.android.amstory.audio.event

import midavel.android.amstory.base.xdroid.event.IBus
import midavel.android.amstory.net.work.bean.Works

data class PrepareEvent(var works: Works, var duration: Int = 0) : IBus.IEvent {
  override fun getTag(): Int = 0
}
