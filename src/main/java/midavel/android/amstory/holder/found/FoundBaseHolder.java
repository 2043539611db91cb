/*
 * Shared base for the found-list holders: the constructor keeps the item view's Context behind a
 * weak reference and binds the annotated view fields, so subclass code can use them once super
 * returns.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.entity.found.FoundBaseEntity;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

public abstract class FoundBaseHolder extends RecyclerView.ViewHolder {

    protected WeakReference<Context> context;

    public FoundBaseHolder(View itemView) {
        super(itemView);
        context = new WeakReference<>(itemView.getContext());
        ButterKnife.bind(this, itemView);
    }

    public abstract void bindData (FoundBaseEntity baseEntity);

}
