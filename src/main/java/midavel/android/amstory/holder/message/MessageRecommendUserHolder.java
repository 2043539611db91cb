/*
 * Shows a message card with a horizontal pager of recommended users; each page is a profile tile
 * with avatar, name, optional baby age and a follow button. bindData builds a new inner
 * PagerAdapter over the feed's user list each time, and that adapter inflates and binds one tile
 * per page. The tile's button calls back into the outer holder's setInfoWithState, follow and
 * unFollow. These methods share the user object, whose status is changed in place after a
 * successful network call and then redrawn.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.message.MessageRecommendUserEntity;
import midavel.android.amstory.event.FollowStatusChangeEvent;
import midavel.android.amstory.holder.found.FoundHotUserItemHolder;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.follow.bean.UserBaseFollowBabyVo;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.ui.fragment.MainFragmentV4;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.transformer.ZoomOutPageTransformer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageRecommendUserHolder extends MessageBaseHolder {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Replaced on every bind; only the latest adapter is attached to the pager.
     */
    private InnerViewPagerAdapter adapter;

    public MessageRecommendUserHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed feed, MessageAdapter adapter, List<Object> payloads) {
        MessageRecommendUserEntity entity = new MessageRecommendUserEntity(feed);
        FeedContent<List<UserBaseFollowBabyVo>> content = entity.getContentData();
        this.adapter = new MessageRecommendUserHolder.InnerViewPagerAdapter(this.context, content.getData());
        // Keeps three pages alive on each side of the current one, so nearby tiles are not
        // destroyed and re-inflated during swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setAdapter(this.adapter);
        // Starts on the second user; with a one-user list the pager clamps to the only page.
        viewPager.setCurrentItem(1);
    }


    private class InnerViewPagerAdapter extends PagerAdapter {
        private List<UserBaseFollowBabyVo> list;
        private Context context;

        public InnerViewPagerAdapter(Context context, List<UserBaseFollowBabyVo> list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return this.list != null ? this.list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // This identity check works because instantiateItem returns the inflated view itself
            // as the page key.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false and added explicitly below, so destroyItem can
            // remove exactly this view.
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_found_hot_user_list, container, false);
            bindView(new FoundHotUserItemHolder(itemView), list.get(position), position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object obj) {
            container.removeView((View) obj);
        }

        private void bindView(FoundHotUserItemHolder holder, final UserBaseFollowBabyVo vo, final int position) {
            PictureLoadKit.loadImage(context, vo.getHeadImgUrl(), holder.mAvatar);
            holder.mUserName.setText(vo.getNickname());
            // Users without a baby get the age view set invisible, which keeps its space so the
            // tile layout does not shift.
            if (vo.getBaby() != null) {
                holder.mBabyAge.setText(vo.getBaby().getBabyAge());
                ViewUtil.visible(holder.mBabyAge);
            } else {
                ViewUtil.invisible(holder.mBabyAge);
            }
            holder.itemView.setOnClickListener(v -> {
                // 跳转用户页
                Router.newIntent((Activity) context)
                        .putInt("otherId", vo.getId())
                        .to(OthersActivity.class)
                        .launch();
                // 埋点：用户详情
                Map<String, String> map = new HashMap<>();
                // The analytics event name is the main fragment's tag plus a suffix, with the user
                // id as its only attribute.
                map.put("userId", String.valueOf(vo.getId()));
                MobclickAgent.onEvent(context, MainFragmentV4.STATIC_TAG + "_toUserDetail", map);
            });
            setInfoWithState(vo, holder.mFuncFollow, position);
        }

    }


    /**
     * Statuses 0 and 2 show a follow button, 1 and 3 a followed button, and 4 hides it; any other
     * value leaves the button as it was. The listener is reset on each call, so a tap always acts
     * on the state just drawn.
     */
    private void setInfoWithState(UserBaseFollowBabyVo vo, TextView follow, final int position) {
        switch (vo.getStatus()) {
            case 0:
            case 2:
                ViewUtil.visible(follow);
                follow.setText("关注");
                follow.setTextColor(context.getResources().getColor(R.color.white));
                follow.setBackgroundResource(R.drawable.shape_round_corner_v4);
                follow.setOnClickListener(v -> follow(vo, follow, position));
                break;
            case 1:
            case 3:
                ViewUtil.visible(follow);
                follow.setText("已关注");
                follow.setTextColor(context.getResources().getColor(R.color.followed_color));
                follow.setBackgroundResource(R.drawable.shape_round_rectangle_followed);
                follow.setOnClickListener(v -> unFollow(vo, follow, position));
                break;
            case 4:
                ViewUtil.invisible(follow);
                break;
        }
    }


    private void follow(UserBaseFollowBabyVo vo, TextView follow, final int position) {
        NetFollowHandler.getInstance().follow("" + vo.getId(), (aBoolean, s) -> {
            if (aBoolean == 1) {
                // Following adds one to the status, for example 0 becomes 1 and 2 becomes 3. This
                // moves it from a follow case to the matching followed case in setInfoWithState
                // before the button is redrawn.
                vo.setStatus(vo.getStatus() + 1);
                EventBus.getDefault().post(new FollowStatusChangeEvent());
                setInfoWithState(vo, follow, position);
            } else {
                // On failure the status and button stay unchanged and only a toast is shown.
                ToastUtils.showToast("关注失败");
            }
            return false;
        });
    }


    private void unFollow(UserBaseFollowBabyVo vo, TextView follow, final int position) {
        NetFollowHandler.getInstance().unfollow("" + vo.getId(), (aBoolean, s) -> {
            if (aBoolean == 1) {
                // Unfollowing subtracts one, for example 3 becomes 2, which reverses follow. The
                // posted event tells other listeners that follow data changed.
                vo.setStatus(vo.getStatus() - 1);
                EventBus.getDefault().post(new FollowStatusChangeEvent());
                setInfoWithState(vo, follow, position);
            } else {
                ToastUtils.showToast("取消关注失败");
            }
            return false;
        });
    }

}
