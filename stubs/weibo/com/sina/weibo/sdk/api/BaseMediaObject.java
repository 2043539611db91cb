// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): BaseMediaObject.
package com.sina.weibo.sdk.api;

/** What every shared object carries: a title and the link it opens. */
public abstract class BaseMediaObject {
    public String title;
    public String actionUrl;
}
