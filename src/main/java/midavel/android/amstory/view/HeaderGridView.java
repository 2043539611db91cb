/*
 * Lets a GridView show full-width header views above its items and reports the scroll direction to
 * an optional callback. addHeaderView wraps each header in a frame that measures to the grid's
 * inner width; setAdapter then wraps the given adapter so each header fills one row of cells ahead
 * of the items. If setAdapter runs while there are no headers, the adapter is used as is and
 * headers added later do not appear until setAdapter is called again. Each constructor installs a
 * scroll listener that compares the first visible position and the first child's top between
 * calls.
 */
package midavel.android.amstory.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items, each as wide as the grid. Header cells have the id
 * -1; item cells keep their adapter's ids. Add headers before setAdapter.
 */
public class HeaderGridView extends GridView {

    /**
     * The callback runs each time the first visible position or its top offset changes.
     */
    public interface ScrollCallback {
        /**
         * isUp: the content moves up (towards later items); false when it moves back down.
         */
        void scrollOrientation(boolean isUp);
    }

    /**
     * Header frames in the order they were added; header i fills row i of the grid.
     */
    private final List<FrameLayout> headers = new ArrayList<>();
    private ScrollCallback scrollCallback;
    /**
     * First visible position and first child's top from the previous onScroll call, both starting
     * at 0.
     */
    private int lastFirst;
    private int lastTop;

    public HeaderGridView(Context context) {
        super(context);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The listener goes through super; a later setOnScrollListener call on this grid replaces
        // it and stops the direction callback.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleItemCount, int totalItemCount) {
                // The first child's top grows more negative as content moves up within the same
                // first item; with no children it counts as 0.
                int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
                // When neither value changed, nothing is reported, so repeated onScroll calls at
                // the same place stay silent.
                if (scrollCallback != null && (first != lastFirst || top != lastTop)) {
                    // Up means a later first item, or the same first item with its top higher than
                    // before: first 3 then 4 is up, and first 3 with top -10 then -25 is up;
                    // anything else is down.
                    scrollCallback.scrollOrientation(first > lastFirst || (first == lastFirst && top < lastTop));
                }
                // The last values update even with no callback set, so direction is measured from
                // the latest position once one is set.
                lastFirst = first;
                lastTop = top;
            }
        });
    }

    public void addHeaderView(View view) {
        FrameLayout container = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The frame ignores the cell width the grid offers and takes the grid's measured
                // width less its horizontal padding, so the header spans every column.
                int width = HeaderGridView.this.getMeasuredWidth()
                        - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                // The height spec from the grid is passed through, so the header decides its own
                // height.
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        container.addView(view);
        headers.add(container);
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers the adapter is set unwrapped.
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    /**
     * Each header takes a whole row: the header in its first cell, empty cells of its height in
     * the others.
     */
    private class HeaderAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            // Cells used by headers, one row each: 2 headers in 3 columns take 6 cells.
            // getNumColumns reports -1 while the column count is not yet determined, hence the
            // floor at 1.
            return headers.size() * Math.max(1, getNumColumns());
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            // Header cells have no item; later positions shift back by the header cell count, so
            // position 7 with 6 header cells is item 1.
            return position < cells ? null : adapter.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            // Every header cell reports the same id, -1.
            return position < cells ? -1 : adapter.getItemId(position - cells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position >= cells) {
                return adapter.getView(position - cells, convertView, parent);
            }
            int columns = Math.max(1, getNumColumns());
            // The row picks the header: with 3 columns, positions 3, 4 and 5 all map to header 1.
            FrameLayout header = headers.get(position / columns);
            if (position % columns == 0) {
                // The first cell of the row returns the same frame on every call, and convertView
                // is ignored for header cells.
                return header;
            }
            // Each call makes a new blank filler that takes the cell width and the header's last
            // measured height, so the row stays as tall as the header.
            return new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
        }

        @Override
        public int getItemViewType(int position) {
            // Header and filler cells use the ignore type so the grid never recycles them or hands
            // them to the wrapped adapter as convertView.
            return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Only the wrapped adapter's types are counted, since header cells use the ignore
            // type.
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            // Header cells count, so a grid with headers is never empty even when it has no items.
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header and filler cells are disabled whatever the wrapped adapter
            // says.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header and filler cells cannot be clicked or selected; item cells follow the wrapped
            // adapter with the header offset removed.
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notifications refresh
            // the grid.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
