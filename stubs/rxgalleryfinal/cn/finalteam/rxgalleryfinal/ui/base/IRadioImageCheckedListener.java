// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): IRadioImageCheckedListener.
package cn.finalteam.rxgalleryfinal.ui.base;

/** Told about the cropped image of radio mode. */
public interface IRadioImageCheckedListener {
    /** The cropped image file (a File). */
    void cropAfter(Object path);

    /** Whether the gallery closes after the crop. */
    boolean isActivityFinish();
}
