/*
 * Base for chooser list rows. It binds the subclass's annotated view fields through KnifeKit in
 * its constructor, so subclass fields are filled before their own constructor body runs.
 */
package midavel.android.amstory.holder.choose;

import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ChooseBaseHolder extends RecyclerView.ViewHolder {
    public ChooseBaseHolder(View itemView) {
        super(itemView);

        KnifeKit.bind(this, itemView);
    }
}
