// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): MediaBean.
package cn.finalteam.rxgalleryfinal.bean;

/** One picked image file. */
public class MediaBean {
    private String originalPath;
    private String thumbnailSmallPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /** No thumbnails are made; this is the image file itself. */
    public String getThumbnailSmallPath() {
        return thumbnailSmallPath;
    }

    public void setThumbnailSmallPath(String thumbnailSmallPath) {
        this.thumbnailSmallPath = thumbnailSmallPath;
    }
}
