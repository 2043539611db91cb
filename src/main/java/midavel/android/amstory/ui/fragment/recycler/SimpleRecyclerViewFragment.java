/*
 * Abstract base for a fragment that shows one vertical XRecyclerView inside an
 * XRecyclerContentLayout. Subclasses supply the adapter, the refresh and load-more listener, and
 * the loading and error texts, and initData wires these into the list once the content layout is
 * bound. A LoadCallback set from outside is kept for subclasses to report results through.
 */
package midavel.android.amstory.ui.fragment.recycler;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.ui.fragment.search.LoadCallback;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.yalantis.ucrop.R;

public abstract class SimpleRecyclerViewFragment<Adapter extends RecyclerAdapter>
    extends BaseObstructionumFragment {
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    @Override public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override public void initData(Bundle savedInstanceState) {
        // mContent must already be filled by the view binding at this point, or this dereference
        // throws a NullPointerException.
        XRecyclerView rv  = mContent.getRecyclerView();
        rv.setAdapter(getAdapter());
        rv.verticalLayoutManager(getContext()) ;
        rv.setOnRefreshAndLoadMoreListener(getRefreshAndLoadMoreListener());
        // Installs the loading and error state views using the texts the subclass returns.
        XRecyclerViewStateViewKit.setStateView(getContext(), mContent, loadingMsg(), errorMsg());
    }

    protected abstract String errorMsg();
    protected abstract String loadingMsg();

    protected XRecyclerContentLayout mContent(){
        return mContent;
    }

    public abstract Adapter getAdapter();
    public abstract XRecyclerView.OnRefreshAndLoadMoreListener getRefreshAndLoadMoreListener();
    /**
     * Stays null until setCallback runs, so a subclass that reports through it needs a null check.
     */
    protected LoadCallback callback;
    public void setCallback(LoadCallback callback){
        this.callback = callback;
    }
}
