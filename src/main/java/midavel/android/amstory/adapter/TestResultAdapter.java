/*
 * Shows test-result works as a list of cards, each with a cover, a title in 《》 brackets, a collect
 * button and a play button. onBindViewHolder has two paths: a full bind sets every view and
 * attaches click streams, and a partial bind reads PayloadType payloads to refresh only the play
 * icon or the collect button. updatePlayStatus asks the shared MyMediaPlayerUtil instance which
 * work is current and whether it plays. Clicks reach the RecyclerAdapter's item-click handler with
 * one of the TYPE_ constants so the caller can tell which control was hit.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.base.adapter.RecyclerAdapter;
import midavel.android.amstory.holder.TestResultWorksHolder;
import midavel.android.amstory.net.work.bean.WorksWithStoryCollection;
import midavel.android.amstory.net.work.bean.WorksWithTag;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TestResultAdapter extends RecyclerAdapter<WorksWithStoryCollection, TestResultWorksHolder> {

    /**
     * These int constants are the click kinds passed as the type argument of onItemClick. They are
     * separate from the PayloadType enum, which only selects what a partial rebind refreshes.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PLAY = 1;
    public static final int TYPE_LIKE = 2;

    public TestResultAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TestResultWorksHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestResultWorksHolder(parent, R.layout.item_test_result_works);
    }

    @Override
    public void onBindViewHolder(@NonNull TestResultWorksHolder holder, int position) {
        // A full bind is the payload bind with an empty list, so both entry points share one
        // implementation.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull TestResultWorksHolder holder, int position, @NonNull List<Object> payloads) {
        WorksWithStoryCollection collection = data.get(position);
        final WorksWithTag works = collection.getWorks();
        // An empty payload list means a full bind. A non-empty list comes from a notifyItemChanged
        // call with payloads, and only the named parts are refreshed.
        if (payloads.isEmpty()) {
            holder.mTitle.setText(String.format("《%s》", works.getStoryTitle()));
            PictureLoadKit.loadImage(context, works.getCoverUrl(), holder.mCover, true);
            updateCollectStatus(holder, collection);
            updatePlayStatus(holder, works);
            // Listeners are attached only if a click handler is set at bind time. throttleFirst
            // lets the first click through and drops further clicks within one second, so a quick
            // double tap fires once.
            if (getRecItemClick() != null) {
                RxView.clicks(holder.mFuncLike)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ignored -> getRecItemClick().onItemClick(position, collection, TYPE_LIKE, null)
                                , Throwable::printStackTrace);
                // Only the play click passes the holder, so the handler can work on this row's
                // views, such as its play icon.
                RxView.clicks(holder.mPlay)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ignored -> getRecItemClick().onItemClick(position, collection, TYPE_PLAY, holder)
                                , Throwable::printStackTrace);
                RxView.clicks(holder.itemView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ignored -> getRecItemClick().onItemClick(position, collection, TYPE_NORMAL, null)
                                , Throwable::printStackTrace);
            }
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The first item gets 21 dp at the start and 8 dp at the end; every other item gets 0
            // dp and 6 dp. Both branches set the margins because a recycled view keeps those of
            // its last position.
            if (position == 0) {
                layoutParams.setMarginStart(DensityUtil.dip2px(21));
                layoutParams.setMarginEnd(DensityUtil.dip2px(8));
            } else {
                layoutParams.setMarginStart(DensityUtil.dip2px(0));
                layoutParams.setMarginEnd(DensityUtil.dip2px(6));
            }
            holder.itemView.setLayoutParams(layoutParams);

        } else {
            for (Object payload : payloads) {
                // Payload objects that are not PayloadType values are skipped, and several
                // payloads merged into one bind are each applied in turn.
                if (payload instanceof PayloadType) {
                    switch ((PayloadType) payload) {
                        case TYPE_PLAY:
                            updatePlayStatus(holder, works);
                            break;
                        case TYPE_COLLECTION:
                            updateCollectStatus(holder, collection);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void updatePlayStatus(@NonNull TestResultWorksHolder holder, WorksWithTag works) {
        // workId is 0 when the player has no current work. For example, with work 5 current and
        // playing, row 5 shows pause and row 7 shows play; once playback stops, row 5 goes back to
        // play.
        int workId = (MyMediaPlayerUtil.getInstance().getCurrentWork() != null) ? MyMediaPlayerUtil.getInstance().getCurrentWork().getId() : 0;
        // The play icon shows when this work is not the current one or nothing is playing, and
        // the pause icon while this work plays.
        if (workId != works.getId() || !MyMediaPlayerUtil.getInstance().isPlaying()) {
            holder.mPlay.setImageResource(R.drawable.ic_func_play);
        } else {
            holder.mPlay.setImageResource(R.drawable.ic_func_pause);
        }
    }

    private void updateCollectStatus(@NonNull TestResultWorksHolder holder, WorksWithStoryCollection collection) {
        // Collected items show "已收藏" with muted text and an outline background, others show "收藏"
        // in the app colour. Both branches set text, colour and background, so a recycled row
        // carries over none of them.
        if (collection.isCollection()) {
            holder.mFuncLike.setText("已收藏");
            holder.mFuncLike.setTextColor(ContextCompat.getColor(context, R.color.normal_text_less_dark));
            holder.mFuncLike.setBackgroundResource(R.drawable.bg_stroke);
        } else {
            holder.mFuncLike.setText("收藏");
            holder.mFuncLike.setTextColor(ContextCompat.getColor(context, R.color.app_normal_v3));
            holder.mFuncLike.setBackgroundResource(R.drawable.button_bg_with_stroke);
        }
    }

    /**
     * Values passed as the payload of notifyItemChanged to pick the partial refresh done in
     * onBindViewHolder.
     */
    public enum PayloadType {
        TYPE_COLLECTION,
        TYPE_PLAY
    }
}
