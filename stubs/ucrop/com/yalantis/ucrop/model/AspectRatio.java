// Stand-in for uCrop (com.yalantis.ucrop): AspectRatio.
package com.yalantis.ucrop.model;

/** A named crop aspect ratio, x:y. */
public class AspectRatio {
    private final String mAspectRatioTitle;
    private final float mAspectRatioX;
    private final float mAspectRatioY;

    /**
     * Unlike uCrop's AspectRatio, which is Parcelable, this stub cannot be written to a Parcel.
     */
    public AspectRatio(String aspectRatioTitle, float aspectRatioX, float aspectRatioY) {
        mAspectRatioTitle = aspectRatioTitle;
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
    }

    public String getAspectRatioTitle() {
        return mAspectRatioTitle;
    }

    public float getAspectRatioX() {
        return mAspectRatioX;
    }

    public float getAspectRatioY() {
        return mAspectRatioY;
    }
}
