/*
 * Row holder for a RecyclerView list that binds a circular cover, a name text and a check view at
 * construction; the check is typed only as View.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

public class SoundTouchHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cover)
    public CircleImageView mCover;
    @BindView(R.id.name)
    public TextView mName;
    @BindView(R.id.check)
    public View mCheck;

    public SoundTouchHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
