/*
 * Base PagerAdapter holding one page-click callback, set through setViewPagerItemCallback, which
 * subclasses invoke with items of type Type.
 */
package midavel.android.amstory.adapter.viewpager;

import midavel.android.amstory.view.callback.ViewPagerItemCallback;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BaseClickPagerAdapter<Type> extends PagerAdapter {

    /**
     * 页面点击回调
     */
    protected ViewPagerItemCallback<Type> viewPagerItemCallback;

    public void setViewPagerItemCallback(ViewPagerItemCallback<Type> callback) {
        this.viewPagerItemCallback = callback;
    }
}
