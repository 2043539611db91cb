// Stand-in for XDroid's XRecyclerView library (cn.droidlover.xrecyclerview): RecyclerItemCallback.
package cn.droidlover.xrecyclerview;

/**
 * Item click callback of a {@link RecyclerAdapter}. Callers override what they need; tag tells
 * which part of the item was hit.
 */
public abstract class RecyclerItemCallback<T, F> {

    public void onItemClick(int position, T model, int tag, F holder) {
    }

    public void onItemLongClick(int position, T model, int tag, F holder) {
    }
}
