/*
 * Binds an author's works as list rows with a rounded cover, avatar, user name, story title, like
 * and listen counts, shortened update time, and up to two tag chips. Tapping the avatar opens the
 * author's profile. Tapping the row first looks up the story over NetStoryHandler and opens the
 * work detail only if it exists. Tapping the play area runs a payment check dialog whose callback
 * opens the player. The context must be an Activity, and a BaseActivity for the play dialog, since
 * the listeners cast it.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.holder.WorkHolder;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.TagRelation;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.ui.activity.WorkDetailActivity;
import midavel.android.amstory.utils.PaymentDialogHelper;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.List;

/**
 * Describe: 作者故事Adapter
 */

public class WorkAdapter extends RecyclerAdapter<Works, WorkHolder> {

    public WorkAdapter(Context context) {
        super(context);
    }

    @Override
    public WorkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkHolder(LayoutInflater.from(context).inflate(R.layout.item_more_work, parent, false));
    }

    @Override
    public void onBindViewHolder(WorkHolder holder, int position) {
        final Works works = data.get(position);
        // A null entry returns early, without setting any view or listener.
        if (works == null) {
            return;
        }

        PictureLoadKit.loadRoundImage(context, works.getCoverUrl(), holder.mStoryCover, 24);
        PictureLoadKit.loadImage(context, works.getHeadImgUrl(), holder.mAvatar);
        holder.mUserName.setText(works.getUsername());
        holder.mStoryTitle.setText(works.getStoryTitle());
        holder.mLikeCount.setText(String.valueOf(works.getLikeCount()));
        holder.mListenCount.setText(String.valueOf(works.getListenCount()));
        // The update time drops its last three characters, so the string must have at least three,
        // or substring throws.
        holder.mTime.setText(works.getUpdateTime().substring(0, works.getUpdateTime().length() - 3));

        // 头像点击
        holder.mAvatar.setOnClickListener(view -> Router.newIntent((Activity) context)
                .to(OthersActivity.class)
                .putInt("otherId", works.getUserId()).launch());
        // The story id is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException. Work detail opens only when the lookup reports status 1 with a
        // non-null story; otherwise a toast says the story seems not to exist.
        holder.itemView.setOnClickListener(v -> NetStoryHandler.getInstance().getStoryById(Integer.valueOf(works.getStoryId()), (status, story) -> {
            if (status == 1 && story != null) {
                Router.newIntent((Activity) context)
                        .putSerializable(Works.TAG, works)
                        .to(WorkDetailActivity.class)
                        .launch();
            } else {
                ToastUtils.showToast("作品对应的故事似乎不存在呢...");
            }
            return false;
        }));
        holder.mPlayStub.setOnClickListener(v -> {
            // The player opens only through the callback given to the check dialog, so playback
            // starts after the check in PaymentDialogHelper.
            PaymentDialogHelper.showWorkCheckDialog(((BaseActivity)context).getSupportFragmentManager(),
                    works.getId(), works.getStoryTitle(), () -> Router.newIntent((Activity) context)
                            .putSerializable(Works.TAG, works)
                            .to(MPlayerActivity.class)
                            .launch());
        });
        final List<TagRelation> tagList = works.getTagList();
        // The tag container is cleared on every bind, because a recycled holder still holds the
        // chips of its last work.
        holder.mFlowLayout.removeAllViews();
        if (tagList != null && tagList.size() > 0) {
            // At most two chips are added. For example, a work with three tags shows only the
            // first two, and a null or empty list shows none.
            for (int i = 0; i < Math.min(2, tagList.size()); i++) {
                holder.mFlowLayout.addView(getTextView(tagList.get(i).getContent()));
            }
        }
    }

    /**
     * Builds one tag chip: a TextView at size 10 sp with 12 px side padding and a 24 px end
     * margin, wrapped in a vertical LinearLayout before being added to the flow layout.
     */
    private LinearLayout getTextView(String tag) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 24, 0);
        TextView textView = new TextView(context);
        textView.setText(tag);
        textView.setTextSize(10);
        textView.setTextColor(context.getResources().getColor(R.color.normal_text_secondary));
        textView.setBackgroundResource(R.drawable.bg_normal_button_with_secondary_text_color);
        textView.setPadding(12, 0, 12, 0);
        textView.setLayoutParams(params);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(textView);
        return layout;
    }
}
