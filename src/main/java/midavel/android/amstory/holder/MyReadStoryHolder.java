/*
 * Holds the cover, title, time and func views of one read-story row. The constructor only passes
 * the parent and layout resource to BaseHolder, and MyReadStoryHolder_ViewBinding assigns the four
 * fields.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseHolder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

public class MyReadStoryHolder extends BaseHolder {

    @BindView(R.id.cover)
    public ImageView mCover;
    @BindView(com.cjj.R.id.title)
    public TextView mTitle;
    @BindView(com.cjj.R.id.time)
    public TextView mTime;
    @BindView(R.id.func)
    public TextView mFunc;

    public MyReadStoryHolder(ViewGroup root, int layoutRes) {
        super(root, layoutRes);
    }
}
