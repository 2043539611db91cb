// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): ImageLoaderType.
package cn.finalteam.rxgalleryfinal.imageloader;

/** Which image loader draws the gallery's previews. */
public enum ImageLoaderType {
    GLIDE
}
