/*
 * ViewHolder for a list item whose only bound child is an XRecyclerView with id content. The
 * constructor passes itemView to KnifeKit.bind, and callers then use mContent to fill the nested
 * list.
 */
package midavel.android.amstory.holder.listen;

import midavel.android.amstory.base.xdroid.kit.KnifeKit;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yalantis.ucrop.R;

/**
 * @Description: 听广播页面-我-作品
 */
public class ListenItemMyWork extends RecyclerView.ViewHolder {

    @BindView(R.id.content)
    public XRecyclerView mContent;

    public ListenItemMyWork(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }
}
