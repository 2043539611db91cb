// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): ImageObject.
package com.sina.weibo.sdk.api;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;
    public byte[] thumbData;
}
