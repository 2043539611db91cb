/*
 * Row holder for a RecyclerView list that binds an avatar image and a story name text from the row
 * view at construction, leaving the adapter to fill them.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RecordGroupListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.avatar)
    public ImageView mAvatar;
    @BindView(R.id.storyName)
    public TextView mStoryName;

    public RecordGroupListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
