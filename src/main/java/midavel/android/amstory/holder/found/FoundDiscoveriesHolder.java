/*
 * Builds an auto-scrolling carousel each time a discoveries entity is bound. A new
 * ExtendAutoViewPager gets margins, a zoom-out page transformer and a TalkAutoAdapter over the
 * entity's story list, then replaces whatever mContainer held before. A touch listener shares
 * mLastX across one gesture to stop auto-scroll during a horizontal drag and restart it on
 * release.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.adapter.TalkAutoAdapter;
import midavel.android.amstory.entity.found.FoundBaseEntity;
import midavel.android.amstory.entity.found.FoundDiscoveriesEntity;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.ui.activity.ImApplication;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.view.ExtendAutoViewPager;
import midavel.android.amstory.view.transformer.ZoomOutPageTransformer;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.google.android.material.R;

import java.util.List;

/**
 * 广场上的自动滑动的轮播
 */
public class FoundDiscoveriesHolder extends FoundBaseHolder {

    @BindView(R.id.container)
    FrameLayout mContainer;

    private List<Discover> discovers;
    private TalkAutoAdapter talkAutoAdapter;
    /**
     * X position of the last ACTION_DOWN, read by the MOVE events that follow in the same gesture.
     */
    private float mLastX;

    public FoundDiscoveriesHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(FoundBaseEntity baseEntity) {

        // Any other entity type is ignored, and the previous carousel stays in place.
        if (! (baseEntity instanceof FoundDiscoveriesEntity)){
            return;
        }

        FoundDiscoveriesEntity discoveriesEntity = (FoundDiscoveriesEntity) baseEntity;

        this.discovers = discoveriesEntity.getStoryList();


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fresh pager is made on every bind, built on the application context rather than the
        // item view's context.
        final ExtendAutoViewPager pager = new ExtendAutoViewPager(ImApplication.getContext());

        params.setMargins(DensityUtil.dip2px(21),
                DensityUtil.dip2px(10),
                DensityUtil.dip2px(21),
                DensityUtil.dip2px(10));

        // let the neighbouring pages show beside the current one
        pager.setClipChildren(false);
        pager.autoScroll(true);

        pager.setLayoutParams(params);
        // pause auto scrolling while the user drags horizontally
        pager.setOnTouchListener((v, event) -> {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                mLastX = event.getX();
            }
            if (action == MotionEvent.ACTION_MOVE) {
                // A move of more than 20 px from the down point counts as a drag: down at 100 and
                // move to 125 stops auto-scroll, while a move to 115 does not.
                if (Math.abs(event.getX() - mLastX) > 20) {
                    pager.autoScroll(false);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                pager.autoScroll(true);
            }
            // Returning false leaves the touch to the pager, so it can still page.
            return false;
        });

        pager.setPageTransformer(true, new ZoomOutPageTransformer());

        pager.setOffscreenPageLimit(3);


        this.talkAutoAdapter = new TalkAutoAdapter(ImApplication.getContext(), discovers);
        talkAutoAdapter.setOnItemClickListener(discoveriesEntity.getOnAutoItemClickListener());

        pager.setAdapter(talkAutoAdapter);

        // Clearing first means a recycled holder shows only the pager from this bind.
        mContainer.removeAllViews();
        mContainer.addView(pager);
    }
}
