/*
 * Base for answer rows: it binds annotated views in its constructor and makes each subclass
 * restyle itself through select.
 */
package midavel.android.amstory.holder.answer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseAnswerHolder extends RecyclerView.ViewHolder{

    protected boolean select;
    public BaseAnswerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void select(boolean select);
}
