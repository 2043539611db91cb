/*
 * A ViewHolder that either inflates a layout into the given parent or takes a ready item view. In
 * both cases it binds its ButterKnife fields against that view.
 */
package midavel.android.amstory.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * 自己加载布局并绑定控件的 ViewHolder
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // Inflating with attachToRoot false takes layout params from the parent and leaves
        // attaching the item to the RecyclerView.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
