// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): ImageRadioResultEvent.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

/** The one image picked in radio mode. */
public class ImageRadioResultEvent extends BaseResultEvent {
    private final MediaBean result;

    public ImageRadioResultEvent(MediaBean result) {
        this.result = result;
    }

    public MediaBean getResult() {
        return result;
    }
}
