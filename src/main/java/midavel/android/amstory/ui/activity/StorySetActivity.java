/*
 * Shows a story set as a cover image, a count label and a paged list of its stories. The set
 * arrives either as a serialized Story under TAG or as a string id under ID, which is fetched
 * first. Either way, page 0 is requested once album is known. Later pages come from the list's
 * load-more callback, LIMIT items at a time, and are appended to the single lazily created
 * adapter. Tapping an item opens StoryDetailActivity.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.StorySetAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.AlbumHolder;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StorySetActivity extends BaseActivity {

  @BindView(R.id.pic_head) ImageView mPicHead;

  @BindView(com.cjj.R.id.title) TitleBar mTitle;

  @BindView(R.id.list_count) TextView mListCount;

  @BindView(R.id.list_content) XRecyclerView mListContent;

  public static final String TAG = "StorySetActivity";

  /**
   * Intent key for the string id, used when no Story is passed under TAG.
   */
  private static final String ID = "ID";
  /**
   * Page size sent with each request and used as the divisor for the total page count.
   */
  private static final int LIMIT = 10;
  /**
   * Must be set before the first loadData call, because every page request reads its id.
   */
  private Story album;
  private StorySetAdapter adapter;

  @Override
  public void initData(Bundle saveInstanceData) {
    mTitle.addLeftClickListener(v -> finish());
    loadIntentData();
    initRecyclerView();
  }

  private void loadIntentData() {
    if (getIntent().hasExtra(TAG)) {
      album = (Story) getIntent().getSerializableExtra(TAG);
      PictureLoadKit.loadImage(context, album.getCoverUrl(), mPicHead);
      loadData(0);
    } else if (getIntent().hasExtra(ID)) {
      String id = getIntent().getStringExtra(ID);
      int albumId;
      // When the check fails, -1 is sent instead of the raw string.
      if (preCheckDigitsOnly(id)) {
        albumId = Integer.parseInt(id);
      } else {
        albumId = -1;
      }

      StorySetActivity activity = StorySetActivity.this;
      NetStoryHandler.getInstance().getStoryById(albumId)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(bean -> {
            // Only a valid response sets album and starts page 0; otherwise the list stays empty.
            if (NetResponseKit.checkResultValid(bean)) {
              activity.album = bean.getObj();
              PictureLoadKit.loadImage(activity.context, activity.album.getCoverUrl(), mPicHead);
              loadData(0);
            }
          }, Throwable::printStackTrace);
    }
  }

  private void loadData(final int page) {
    StorySetActivity activity=StorySetActivity.this;
    NetStoryHandler.getInstance()
        .getStoryListBySetId(album.getId(), page, LIMIT,
            (status, result) -> {
              // Items are appended only when status is 1, but the pager is updated for any
              // non-null result.
              if (result != null) {
                if (status == 1) {
                  activity.getAdapter().addData(result.getObj());
                }
                // The count label is set from page 0 alone; a count of 23 shows 故事集(23).
                if (page == 0) {
                  activity.mListCount.setText(String.format(Locale.CHINA, "故事集(%d)", result.getCount()));
                }
                activity.mListContent.setPage(page, activity.getTotalPage(result.getCount()));
              }
              return false;
            });
  }

  private void initRecyclerView() {
    mListContent.verticalLayoutManager(context);
    mListContent.setAdapter(getAdapter());
    // Pull-to-refresh is off, so onRefresh stays empty and only load-more drives paging.
    mListContent.setRefreshEnabled(false);
    mListContent.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
      @Override
      public void onRefresh() {

      }

      @Override
      public void onLoadMore(int page) {
        loadData(page);
      }
    });
  }

  private int getTotalPage(int count) {
    return DataPageUtil.getTotalPage(count, LIMIT);
  }

  /**
   * Created on first call and reused. Every click tag falls to the default branch and opens
   * StoryDetailActivity with the tapped Story.
   */
  public StorySetAdapter getAdapter() {
    if (adapter == null) {
      adapter = new StorySetAdapter(context);
      adapter.setRecItemClick(new RecyclerItemCallback<Story, AlbumHolder>() {
        @Override
        public void onItemClick(int position, Story model, int tag, AlbumHolder holder) {
          switch (tag) {
            default:
              Router.newIntent(context)
                  .to(StoryDetailActivity.class)
                  .putSerializable(Story.TAG, model)
                  .launch();
          }
        }
      });
    }
    return adapter;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_album;
  }

}
