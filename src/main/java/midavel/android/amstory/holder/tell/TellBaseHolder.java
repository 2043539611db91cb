/*
 * Base class for every tell-list holder in this package; binding runs inside the constructor, so
 * values set then survive only in subclass fields declared without initializers.
 */
package midavel.android.amstory.holder.tell;

import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TellBaseHolder extends RecyclerView.ViewHolder {

    TellBaseHolder(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }
}
