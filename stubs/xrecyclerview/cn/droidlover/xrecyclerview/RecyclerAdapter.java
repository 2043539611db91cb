// Stand-in for XDroid's XRecyclerView library (cn.droidlover.xrecyclerview): RecyclerAdapter.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView adapter that holds its items in {@link #data}; subclasses create and bind the
 * holders. Every change notifies the RecyclerView.
 */
public abstract class RecyclerAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<F> {

    protected Context context;
    protected List<T> data = new ArrayList<>();
    private RecyclerItemCallback<T, F> recItemClick;

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    /** Replaces all items; null clears the list. */
    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setData(T[] data) {
        setData(data == null ? null : Arrays.asList(data));
    }

    /** Appends items after the current ones. */
    public void addData(List<? extends T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = this.data.size();
        this.data.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void addElement(T element) {
        data.add(element);
        notifyItemInserted(data.size() - 1);
    }

    public void addElement(int position, T element) {
        data.add(position, element);
        notifyItemInserted(position);
    }

    public void removeElement(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size() - position);
    }

    public void updateElement(T element, int position) {
        data.set(position, element);
        notifyItemChanged(position);
    }

    /** Like {@link #updateElement(Object, int)}, rebinding only the part the payload names. */
    public void updateElement(T element, int position, Object payload) {
        data.set(position, element);
        notifyItemChanged(position, payload);
    }

    /** Rebinds the row that holds element with the payload. */
    public void updateElement(T element, Object payload) {
        notifyItemChanged(data.indexOf(element), payload);
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /** The live list the adapter shows. */
    public List<T> getDataSource() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setRecItemClick(RecyclerItemCallback<T, F> recItemClick) {
        this.recItemClick = recItemClick;
    }

    public RecyclerItemCallback<T, F> getRecItemClick() {
        return recItemClick;
    }

    protected int getColor(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    protected String getString(int stringRes) {
        return context.getString(stringRes);
    }

    protected Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
