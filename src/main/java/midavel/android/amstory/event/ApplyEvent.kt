/*
 * Bus event carrying an integer code; its tag is always 0.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

data class ApplyEvent(val code: Int) : IBus.IEvent {

    /**
     * Fixed tag 0, like every other IBus event shown here.
     */
    override fun getTag(): Int = 0

}
