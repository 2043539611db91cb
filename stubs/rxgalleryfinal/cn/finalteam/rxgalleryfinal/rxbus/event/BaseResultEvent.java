// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): BaseResultEvent.
package cn.finalteam.rxgalleryfinal.rxbus.event;

/** A gallery result handed to the subscriber. */
public abstract class BaseResultEvent {
}
