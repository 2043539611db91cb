/*
 * Binds the discovery page's hot-user section: a fixed title and subtitle, a horizontal strip of
 * user cards fed from a FoundHotUserEntity, and a more button that opens HotUserListActivity.
 * bindData builds a fresh InnerAdapter on each call and stores it in the adapter field, which
 * follow and unFollow later use to refresh a single card. Each card's follow button is set up by
 * setInfoWithState from the item's status. Its click starts a network follow or unfollow, and on
 * success the callback shifts the status by one and hands the item back to the adapter.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.entity.found.FoundBaseEntity;
import midavel.android.amstory.entity.found.FoundHotUserEntity;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.follow.bean.UserBaseFollowBabyVo;
import midavel.android.amstory.ui.activity.HotUserListActivity;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yalantis.ucrop.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 发现页面热门用户
 *
 */
public class FoundHotUserHolder extends FoundBaseHolder {

    @BindView(com.cjj.R.id.title)
    public TextView mTitle;
    @BindView(midavel.android.amstory.R.id.subTitle)
    public TextView mSubTitle;
    @BindView(midavel.android.amstory.R.id.func_more)
    public TextView mFuncMore;
    @BindView(R.id.content)
    public XRecyclerView mContent;
    /**
     * Replaced on every bindData call that has a non-empty list. follow and unFollow dereference
     * it, so they rely on bindData having created it first.
     */
    private FoundHotUserHolder.InnerAdapter adapter;


    public FoundHotUserHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(FoundBaseEntity t) {
        // Any other entity type is ignored, and the views keep whatever they were last bound with.
        if (!(t instanceof FoundHotUserEntity)) return;
        FoundHotUserEntity userEntity = (FoundHotUserEntity) t;
        mTitle.setText("热门用户");
        mSubTitle.setText("来看看明星爸爸妈妈吧");
        // With a null or empty list the method stops here, so neither a new adapter nor the
        // more-button listener is set for this bind.
        if (userEntity.getFollowBabyVos() == null || userEntity.getFollowBabyVos().isEmpty())
            return;
        adapter = new FoundHotUserHolder.InnerAdapter(context.get());
        mContent.horizontalLayoutManager(context.get());
        mContent.setRefreshEnabled(false);
        mContent.setAdapter(adapter);
        adapter.setData(userEntity.getFollowBabyVos());
        mFuncMore.setOnClickListener(v -> {
            // The cast requires the holder's context to be an Activity; any other Context makes it
            // throw ClassCastException.
            Router.newIntent((Activity) context.get())
                    .to(HotUserListActivity.class)
                    .launch();
        });
    }


    /**
     * Maps the status to the button. Statuses 0 and 2 show a follow button wired to follow, 1 and
     * 3 show a followed button wired to unFollow, and 4 hides it. Any other value changes nothing,
     * so the button keeps the text, style and listener the recycled view last had.
     */
    private void setInfoWithState(UserBaseFollowBabyVo vo, TextView tvFuncFollow, int position) {
        switch (vo.getStatus()) {
            // 未关注：显示关注按钮
            case 0:
            case 2:
                ViewUtil.visible(tvFuncFollow);
                tvFuncFollow.setText("关注");
                tvFuncFollow.setTextColor(context.get().getResources().getColor(midavel.android.amstory.R.color.white));
                tvFuncFollow.setBackgroundResource(midavel.android.amstory.R.drawable.circle_app_blue);
                tvFuncFollow.setOnClickListener(v -> {
                    follow(vo, position);
                });
                break;
            // 已关注：点击取消关注
            case 1:
            case 3:
                ViewUtil.visible(tvFuncFollow);
                tvFuncFollow.setText("已关注");
                tvFuncFollow.setTextColor(context.get().getResources().getColor(midavel.android.amstory.R.color.normal_text_secondary));
                tvFuncFollow.setBackgroundResource(midavel.android.amstory.R.drawable.bg_stroke);
                tvFuncFollow.setOnClickListener(v -> {
                    unFollow(vo, position);
                });
                break;
            case 4:// 隐藏关注按钮
                ViewUtil.invisible(tvFuncFollow);
                break;
            default:
                break;
        }

    }

    private void follow(UserBaseFollowBabyVo vo, int position) {
        // The numeric id is turned into a string by concatenation before the request is sent.
        NetFollowHandler.getInstance().follow(vo.getId() + "", (b, s) -> {
            if (b == 1) {
                // Incrementing moves 0 to 1 and 2 to 3, which are the matching followed states in
                // setInfoWithState. On failure the status is left unchanged and only a toast is
                // shown.
                vo.setStatus(vo.getStatus() + 1);
                adapter.updateElement(vo, position);
            } else {
                ToastUtils.showToast("关注失败");
            }
            return false;
        });
    }

    private void unFollow(UserBaseFollowBabyVo vo, int position) {
        NetFollowHandler.getInstance().unfollow(vo.getId() + "", (b, s) -> {
            if (b == 1) {
                // This is the reverse step, moving 1 to 0 and 3 to 2, back to the not-followed
                // states.
                vo.setStatus(vo.getStatus() - 1);
                adapter.updateElement(vo, position);
            } else {
                ToastUtils.showToast("取消关注失败");
            }
            return false;
        });
    }

    /**
     * Adapter for the horizontal strip. Each bind sets margins based on the card's position, loads
     * the avatar both sharp and blurred, and wires up the card and its follow button.
     */
    private class InnerAdapter extends RecyclerAdapter<UserBaseFollowBabyVo, FoundHotUserItemHolder> {
        InnerAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public FoundHotUserItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FoundHotUserItemHolder(LayoutInflater.from(context).inflate(midavel.android.amstory.R.layout.item_found_hot_user_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FoundHotUserItemHolder holder, int position) {
            View itemView = holder.itemView;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The first card gets 21 start and 0 end, middle cards get 6 start and 0 end, and the
            // last card gets 6 start and 21 end. A single-item list hits only the first branch, so
            // it gets no 21 end margin.
            if (position == 0) {
                layoutParams.setMarginStart(DensityUtil.dip2px(21));
                layoutParams.setMarginEnd(DensityUtil.dip2px(0));
            } else if (position == data.size() - 1) {
                layoutParams.setMarginStart(DensityUtil.dip2px(6));
                layoutParams.setMarginEnd(DensityUtil.dip2px(21));
            } else {
                layoutParams.setMarginStart(DensityUtil.dip2px(6));
                layoutParams.setMarginEnd(DensityUtil.dip2px(0));
            }
            // Margins are set on every bind because a recycled view still carries the values from
            // its previous position.
            itemView.setLayoutParams(layoutParams);
            UserBaseFollowBabyVo vo = data.get(position);
            PictureLoadKit.loadImage(context, vo.getHeadImgUrl(), holder.mAvatar);
            // The same head image is loaded a second time, center-cropped and blurred with radius
            // 25, to serve as the card's background.
            Glide.with(context).load(vo.getHeadImgUrl()).apply(new RequestOptions().centerCrop()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25))).into(holder.mBackAvatar);
            holder.mUserName.setText(vo.getNickname());
            // Cards without a baby hide the age text, so stale text from a recycled view is not
            // shown.
            if (vo.getBaby() != null) {
                holder.mBabyAge.setText(vo.getBaby().getBabyAge());
                ViewUtil.visible(holder.mBabyAge);
            } else {
                ViewUtil.invisible(holder.mBabyAge);
            }
            itemView.setOnClickListener(v -> {
                // Opens OthersActivity with the user's id under the otherId extra; like the more
                // button, this cast requires an Activity context.
                Router.newIntent((Activity) context)
                        .putInt("otherId", vo.getId())
                        .to(OthersActivity.class)
                        .launch();
            });
            // Called last, so the follow button reflects this item's current status and captures
            // this position for the follow callbacks.
            setInfoWithState(vo, holder.mFuncFollow, position);
        }
    }
}
