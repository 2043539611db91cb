/*
 * Abstract base for feed item holders: it binds the shared header views and keeps the item's
 * Context, and each subclass fills its own views in bindData. ButterKnife.bind looks up the
 * binding for the runtime class, so subclass fields are bound in this constructor too. That is why
 * subclass constructors only call super.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.net.feed.bean.Feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @Description: 基本的view：用户头像、用户名、时间、领读者标记，其他的需要再自己实现
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {

    @BindView(midavel.android.amstory.R.id.user_avatar)
    @Nullable
    CircleImageView mUserAvatar;
    @BindView(midavel.android.amstory.R.id.user_name)
    @Nullable
    TextView mUserName;
    @BindView(R.id.time)
    @Nullable
    TextView mTime;

    @BindView(midavel.android.amstory.R.id.userReadLeaderMark)
    @Nullable
    ImageView mUserReadLeaderMark;

    protected Context context;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
    }

    public abstract void bindData(Feed entity, MessageAdapter adapter, List<Object> payloads);
}
