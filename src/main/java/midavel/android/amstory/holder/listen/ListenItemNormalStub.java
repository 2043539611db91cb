/*
 * ViewHolder for a section-header stub with a title text and a second text for a "more" action.
 * The constructor binds both from itemView through KnifeKit so the adapter can set them.
 */
package midavel.android.amstory.holder.listen;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * @Description: 听广播页面-我-item-stub
 */
public class ListenItemNormalStub extends RecyclerView.ViewHolder {
    @BindView(R.id.title_stub)
    public TextView mTitleStub;
    @BindView(R.id.title_stub_func_more)
    public TextView mTitleStubFuncMore;


    public ListenItemNormalStub(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }
}
