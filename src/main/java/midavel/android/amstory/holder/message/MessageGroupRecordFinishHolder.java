/*
 * Renders a feed message saying that all members of a group recording have finished. It shows a
 * fixed Chinese title, a horizontal row of role icons and a button that opens the after-effect
 * step. bindData wraps the Feed in an entity and loads its RoleChooseList into a new
 * SimpleImageAdapter. prepareRouter then fetches the group's record info on the io scheduler. Back
 * on the main thread, it attaches the click handler only if the holder is still bound to the same
 * list, which mBoundData tracks across recycling.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.entity.message.MessageGroupRecordFinishEntity;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.group.NetRecordGroupHandler;
import midavel.android.amstory.net.group.bean.RoleChoose;
import midavel.android.amstory.net.group.bean.RoleChooseList;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.GroupRecordKit;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageGroupRecordFinishHolder extends MessageBaseHolder {
    @BindView(R.id.content)
    XRecyclerView mContent;
    @BindView(com.cjj.R.id.title)
    TextView mTitle;
    @BindView(midavel.android.amstory.R.id.funcAfterEffect)
    TextView mFuncAfterEffect;
    /**
     * Holds the list last passed to prepareRouter. An async reply compares itself against this by
     * reference, so a reply for an earlier bind cannot wire the button of a recycled holder.
     */
    private RoleChooseList mBoundData;

    public MessageGroupRecordFinishHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed data, MessageAdapter adapter, List<Object> payloads) {
        MessageGroupRecordFinishEntity entity = new MessageGroupRecordFinishEntity(data);
        RoleChooseList t = entity.getContentData().getData();
        mTitle.setText("大家都已经完成录制啦！美化之后就可以发布啦~让我们一起见证精彩作品的诞生吧！");
        // A new adapter and layout manager are set up on every bind, so no row state carries over
        // from the item this holder showed before.
        SimpleImageAdapter adapter1 = new SimpleImageAdapter(mTitle.getContext());
        mContent.horizontalLayoutManager(mTitle.getContext());
        mContent.setAdapter(adapter1);
        adapter1.setData(t.getRoleChooseList());
        prepareRouter(t);
    }

    private void prepareRouter(final RoleChooseList data) {
        mBoundData = data;
        // Clears any listener left from a previous bind, so the button does nothing until this
        // group's info arrives and is valid.
        mFuncAfterEffect.setOnClickListener(null);
        NetRecordGroupHandler.getInstance().getRecordGroupInfoByGroupId(data.getGroupId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordGroupInfoBean -> {
                    // This is a reference check. If bindData ran again for another feed before
                    // this reply came, data no longer equals mBoundData and the reply is dropped.
                    // An invalid response also leaves the button without a listener.
                    if (data == mBoundData && NetResponseKit.checkResultValid(recordGroupInfoBean)) {
                        mFuncAfterEffect.setOnClickListener(v -> {
                            // The JSON is built at click time from the fetched role list and an
                            // empty first list. The context is cast to BaseActivity, so the holder
                            // must be shown inside one.
                            JSONObject jsonObject = GroupRecordKit.getGenerateAlignFinish(new ArrayList<>(), recordGroupInfoBean.getObj());
                            GroupRecordKit.routeToAfterEffect((BaseActivity) mTitle.getContext(), jsonObject, data.getStoryId(), data.getGroupId());
                        });
                    }
                }, throwable -> {
                    // Errors are only logged, and the button stays without a listener.
                    throwable.printStackTrace();
                });
    }

    /**
     * Shows each RoleChoose as a square icon in the horizontal list; the item views are built in
     * code instead of inflated.
     */
    static class SimpleImageAdapter extends RecyclerAdapter<RoleChoose, SimpleImageAdapter.Holder> {

        public SimpleImageAdapter(Context ctx) {
            super(ctx);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(context);
            // Holder finds the image by this id, so the two ids must stay the same.
            imageView.setId((midavel.android.amstory.R.id.imageView));
            // The icon is 70 dp square inside a frame with 11 dp of padding on each side, so each
            // item takes about 92 dp of width.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(70), DensityUtil.dip2px(70));
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setPadding(DensityUtil.dip2px(11), 0, DensityUtil.dip2px(11), 0);
            frameLayout.addView(imageView, layoutParams);
            return new SimpleImageAdapter.Holder(frameLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Reads from data, the list given to setData in bindData.
            RoleChoose t = data.get(position);
            PictureLoadKit.loadImage(context, t.getRoleIcon(), holder.imageView);
        }

        static class Holder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public Holder(View itemView) {
                super(itemView);
                // itemView is the wrapping FrameLayout, so the ImageView is found by the id
                // assigned in onCreateViewHolder.
                imageView = itemView.findViewById(midavel.android.amstory.R.id.imageView);
            }
        }
    }
}
