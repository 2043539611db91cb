// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): WeiboMultiMessage.
package com.sina.weibo.sdk.api;

/** One share: text and/or image. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
