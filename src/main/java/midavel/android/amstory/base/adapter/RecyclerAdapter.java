/*
 * Subclasses the xrecyclerview adapter only to expose its inherited context and data list through
 * public getters, so callers outside the subclass can read them.
 */
package midavel.android.amstory.base.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * xrecyclerview 的 RecyclerAdapter，加上 getContext() 与 getDataSource()
 */
public abstract class RecyclerAdapter<T, F extends RecyclerView.ViewHolder> extends cn.droidlover.xrecyclerview.RecyclerAdapter<T, F> {

    public RecyclerAdapter(Context context) {
        super(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the inherited list field itself rather than a copy, so edits made through it change
     * the adapter's rows.
     */
    public List<T> getDataSource() {
        return data;
    }
}
