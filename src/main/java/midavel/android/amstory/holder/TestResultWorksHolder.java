/*
 * Holder built on BaseHolder from a parent and a layout resource, declaring cover, play, title and
 * like views; the title id comes from com.cjj.R rather than the app's R.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseHolder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;

public class TestResultWorksHolder extends BaseHolder {

    @BindView(R.id.cover)
    public ImageView mCover;
    @BindView(R.id.play)
    public ImageView mPlay;
    @BindView(com.cjj.R.id.title)
    public TextView mTitle;
    @BindView(R.id.func_like)
    public TextView mFuncLike;

    public TestResultWorksHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        super(parent, layoutRes);
    }
}
