/*
 * RecyclerView that adds header and footer views, page-based loading and a bridge to its
 * containing layout. setAdapter wraps the caller's adapter in WrapAdapter, which puts headers
 * before and footers after the caller's rows and shifts every position and change notice by the
 * header count. Scrolling to the end asks the listener for the next page until setPage reports the
 * last one; setPage also ends the refresh through StateCallback. The header and footer lists are
 * read live, so each notify recomputes the layout.
 */
package midavel.android.amstory.base.xdroid.xrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView：布局管理器快捷方法、头尾视图、分页加载与刷新回调
 */
public class XRecyclerView extends RecyclerView {

    private OnRefreshAndLoadMoreListener onRefreshAndLoadMoreListener;
    private StateCallback stateCallback;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    /**
     * Pages count from 1; loading more stops once currentPage reaches totalPage, so the defaults
     * allow no paging until setPage is called.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Set when a next page is requested and cleared by setPage or onRefresh; it stops each further
     * scroll event from asking for the same page again.
     */
    private boolean loadingMore = false;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every scroll event re-checks whether the end of the list has been reached.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public XRecyclerView verticalLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return this;
    }

    public XRecyclerView horizontalLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return this;
    }

    public XRecyclerView gridLayoutManager(Context context, int spanCount) {
        GridLayoutManager manager = new GridLayoutManager(context, spanCount);
        setLayoutManager(manager);
        // The default lookup gives each row one span; headers and footers still take the full
        // width through setGridSpanLookUp.
        setGridSpanLookUp(manager, new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return this;
    }

    /**
     * 头尾视图占满一行；其余位置按 lookup（位置已去掉头部）
     */
    public void setGridSpanLookUp(final GridLayoutManager manager, final GridLayoutManager.SpanSizeLookup lookup) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 spans and one header, position 0 takes all 3 spans, and position 4, if it
                // is a row, is passed to lookup as 3.
                if (wrapAdapter != null && wrapAdapter.isHeaderOrFooter(position)) {
                    return manager.getSpanCount();
                }
                return lookup.getSpanSize(position - headerViews.size());
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A null adapter clears the wrapper too, so later header and footer changes skip their
        // notify.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            // rows arriving after an empty or error state bring the list back
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (adapter.getItemCount() > 0 && stateCallback != null) {
                        stateCallback.notifyContent();
                    }
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    // Insertions reuse the whole-change check on the row count.
                    onChanged();
                }
            });
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            // A header shifts every row's position, so the whole wrapped list is rebound rather
            // than notifying a single insertion.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeAllHeaderView() {
        headerViews.clear();
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.onRefreshAndLoadMoreListener = listener;
    }

    /**
     * 一页数据到达：结束刷新与加载更多，记下页码
     */
    public void setPage(int currentPage, int totalPage) {
        // Each arriving page must be reported here; without it, loadingMore stays true and no
        // further page is requested.
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        this.loadingMore = false;
        if (stateCallback != null) {
            stateCallback.refreshState(false);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (stateCallback != null) {
            stateCallback.refreshEnabled(enabled);
        }
    }

    void setStateCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    /**
     * 下拉刷新：从第一页重新加载
     */
    void onRefresh() {
        // Paging resets to page 1 before the listener reloads; totalPage keeps its old value until
        // the next setPage.
        currentPage = 1;
        loadingMore = false;
        if (onRefreshAndLoadMoreListener != null) {
            onRefreshAndLoadMoreListener.onRefresh();
        } else if (stateCallback != null) {
            stateCallback.refreshState(false);
        }
    }

    private void checkLoadMore() {
        // Skips while a page is in flight, when there is no listener, or after the last page.
        if (loadingMore || onRefreshAndLoadMoreListener == null || currentPage >= totalPage) {
            return;
        }
        // No layout manager counts as vertical; direction 1 means toward the end, so the request
        // fires once the list cannot scroll further down, or right when horizontal.
        boolean vertical = getLayoutManager() == null || getLayoutManager().canScrollVertically();
        if (vertical ? !canScrollVertically(1) : !canScrollHorizontally(1)) {
            loadingMore = true;
            // Asks for the page after the current one: with currentPage 2 and totalPage 5,
            // onLoadMore(3) is called.
            onRefreshAndLoadMoreListener.onLoadMore(currentPage + 1);
        }
    }

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore(int page);
    }

    interface StateCallback {
        void refreshState(boolean refreshing);

        void refreshEnabled(boolean enabled);

        void notifyContent();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * Header i gets type MIN_VALUE + i and footer j gets MIN_VALUE / 2 + j; the inner
         * adapter's view types must stay outside these ranges, or onCreateViewHolder takes them
         * for headers or footers.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;
        private final Adapter inner;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // Translates the inner adapter's notices into wrapped positions by adding the header
            // count; moves fall back to a full refresh.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isHeaderOrFooter(int position) {
            // With 2 headers and 5 rows, positions 0 and 1 are headers and positions 7 and above
            // are footers.
            return position < headerViews.size() || position >= headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                return TYPE_HEADER + position;
            }
            int count = inner.getItemCount();
            if (position >= headers + count) {
                // The footer index is the position minus headers and rows: with 2 headers and 5
                // rows, position 8 is footer 1.
                return TYPE_FOOTER + position - headers - count;
            }
            return inner.getItemViewType(position - headers);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Decodes the type back to an index into the header or footer list; any other type
            // belongs to the inner adapter.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                return new FixedHolder(headerViews.get(viewType - TYPE_HEADER));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
                return new FixedHolder(footerViews.get(viewType - TYPE_FOOTER));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header and footer holders already carry their view, so they are not bound.
            if (!isHeaderOrFooter(position)) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isHeaderOrFooter(position)) {
                inner.onBindViewHolder(holder, position - headerViews.size(), payloads);
            }
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            // The detaching has to happen before the super constructor runs, which is why it is a
            // static helper called in the argument.
            super(detach(itemView));
        }

        private static View detach(View view) {
            // A view can have only one parent, so a header or footer still attached from an
            // earlier holder is pulled out first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                // A view without layout params fills the width and wraps its height.
                view.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }
}
