// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): RxGalleryFinal, the request builder.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a request to pick images: radio() picks one (cropped when crop() is set), multiple()
 * picks up to maxSize. openGallery() shows the image files found on the device storage; the
 * choice reaches the subscriber as an ImageRadioResultEvent or ImageMultipleResultEvent.
 */
public class RxGalleryFinal {
    /** The request the gallery screen is serving. */
    private static RxGalleryFinal current;

    private final Context context;
    private boolean radio = true;
    private boolean crop;
    private int maxSize = 1;
    private AspectRatio aspectRatio;
    private ImageLoaderType imageLoaderType = ImageLoaderType.GLIDE;
    private final List<MediaBean> selected = new ArrayList<>();
    private RxBusResultDisposable<?> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public static RxGalleryFinal getCurrent() {
        return current;
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        radio = true;
        return this;
    }

    public RxGalleryFinal multiple() {
        radio = false;
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    /** Crops to aspectRatios[index]. */
    public RxGalleryFinal cropAspectRatioOptions(int index, AspectRatio... aspectRatios) {
        aspectRatio = aspectRatios[index];
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** Images shown as already picked. */
    public RxGalleryFinal selected(List<MediaBean> list) {
        selected.clear();
        selected.addAll(list);
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        imageLoaderType = type;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        current = this;
        Intent intent = new Intent(context, MediaActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean isRadio() {
        return radio;
    }

    public boolean isCrop() {
        return crop;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public ImageLoaderType getImageLoaderType() {
        return imageLoaderType;
    }

    public List<MediaBean> getSelected() {
        return selected;
    }

    /** Hands the result event to the subscriber, then completes it. */
    @SuppressWarnings("unchecked")
    public void deliver(Object event) {
        if (subscriber == null || subscriber.isDisposed()) {
            return;
        }
        RxBusResultDisposable<Object> s = (RxBusResultDisposable<Object>) subscriber;
        s.onNext(event);
        s.onComplete();
        s.dispose();
    }
}
