/*
 * Shows Works rows with avatar, username, listen and like counts, and duration. A tap opens a
 * check dialog through PaymentDialogHelper, using the work id and story title. MPlayerActivity,
 * with the Works attached, opens only when that dialog calls the supplied callback. If a userId
 * was given, a crown mark shows on rows whose owner matches it.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.holder.StoryWorksHolder;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.utils.PaymentDialogHelper;
import midavel.android.amstory.utils.PictureLoadKit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

/**
 * 展示作品(Works)列表的Adapter，指定userId时标记该用户的作品
 */
public class StoryWorksAdapter extends RecyclerAdapter<Works, StoryWorksHolder> {

    /**
     * -1 means no user to mark. The one-argument constructor keeps it, and in that case the
     * crown's visibility is never touched.
     */
    private int userId = -1;

    public StoryWorksAdapter(Context context) {
        super(context);
    }

    public StoryWorksAdapter(Context context, int userId) {
        super(context);
        this.userId = userId;
    }

    @NonNull
    @Override
    public StoryWorksHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryWorksHolder(LayoutInflater.from(context).inflate(R.layout.story_works_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StoryWorksHolder holder, int i) {
        final Works works = data.get(i);
        PictureLoadKit.loadImage(context, works.getHeadImgUrl(), 0, R.drawable.stub_avatar, holder.mAvatar);
        holder.mUserName.setText(works.getUsername());
        holder.mListenCount.setText(String.valueOf(works.getListenCount()));
        holder.mLikeCount.setText(String.valueOf(works.getLikeCount()));
        // A null duration becomes an empty string, so a recycled row does not keep the previous
        // row's duration.
        holder.mDuration.setText(works.getDuration() != null ? works.getDuration() : "");
        holder.itemView.setOnClickListener(v -> {
            // The context must be a BaseActivity to get the fragment manager for the dialog, and
            // an Activity for the Router launch.
            PaymentDialogHelper.showWorkCheckDialog(((BaseActivity) context).getSupportFragmentManager(),
                    works.getId(), works.getStoryTitle(), () -> {
                        Router.newIntent((Activity) context)
                                .to(MPlayerActivity.class)
                                .putSerializable(Works.TAG, works)
                                .launch();
                    });
        });
        // For example, with userId 7, a work owned by 7 shows the crown and one owned by 9 hides
        // it. With -1 the layout's own visibility stays as it is.
        if (userId != -1) {
            holder.stubCrownMark.setVisibility(userId != works.getUserId() ? View.GONE : View.VISIBLE);
        }
    }
}
