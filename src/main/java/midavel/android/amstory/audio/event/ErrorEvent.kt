/*
 * Event posted over the IBus bus carrying an optional error message; its tag is always 0.
 */
package midavel.android.amstory.audio.event

import midavel.android.amstory.base.xdroid.event.IBus

data class ErrorEvent(var msg: String? = null) : IBus.IEvent {
  override fun getTag(): Int  = 0
}
