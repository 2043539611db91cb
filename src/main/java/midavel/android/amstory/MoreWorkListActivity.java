/*
 * Shows a paged list of works, either the current user's or the most popular, chosen by the int
 * "type" intent extra; the activity finishes when that extra is missing or unknown. The first page
 * is requested during setup. Later refresh and load-more events go through loadDataWithType to the
 * same two loaders. Both loaders fill one lazily created WorkAdapter and record the page state on
 * the recycler view.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.WorkAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import java.util.List;

public class MoreWorkListActivity extends BaseActivity {
	@BindView(R.id.title)
	TitleBar mTitle;
	@BindView(R.id.content)
	XRecyclerContentLayout mContent;

	private WorkAdapter adapter;
	/**
	 * Values expected in the "type" extra; any other value closes the screen.
	 */
	public final static int TYPE_MY_STORY = 1;
	public final static int TYPE_HOT_STORY = 2;

	/**
	 * Read once from the intent and reused by loadDataWithType to pick the loader for refresh and
	 * paging.
	 */
	private int type;
	/**
	 * Page size; page n requests offset n*LIMIT, so page 2 asks for 10 items starting at item 20.
	 */
	private static final int LIMIT = 10;

	@Override
	public int getLayoutId() {
		return R.layout.activity_more_story_list;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// The first load starts before the recycler view is set up. Both paths go through
		// getAdapter, so they share one adapter whichever reaches it first.
		initDataFromIntent();
		initRecyclerView();
		mTitle.addLeftClickListener(v -> onBackPressed());
	}

	private void initDataFromIntent() {
		if (getIntent().hasExtra("type")) {
			type = getIntent().getIntExtra("type", -1);
			switch (type) {
				case TYPE_MY_STORY:
					loadMyWork(0);
					break;
				case TYPE_HOT_STORY:
					getHotWorks(0);
					break;
				default:
					finish();
					break;
			}
			if (getIntent().hasExtra("title")) {
				mTitle.setText(getIntent().getStringExtra("title"));
			}
		} else {
			finish();
		}
	}

	/**
	 * Page 0 shows the loading view and replaces the adapter's data, while later pages append. An
	 * empty page 0 shows the empty view, and any status other than 1 shows the error view.
	 */
	private void loadMyWork(int page) {
		if (page == 0) {
			mContent.showLoading();
		}
		NetWorkHandler.getInstance().getWorksByUserIdWithTotalCount(
				SpUtils.getInstance().getUserId(),page*LIMIT,LIMIT, (status, o) -> {
					HttpBean data = (HttpBean) o;
					if (status == 1) {
						// 第一页拿到数据为空，则显示空布局
						if (page == 0 && ((List) data.getObj()).size() == 0) {
							mContent.showEmpty();
						}
						else {
							if (page == 0) {
								getAdapter().setData((List) data.getObj());
							} else {
								getAdapter().addData((List) data.getObj());
							}
							mContent.setVisibility(View.VISIBLE);
							// Records the current page and the total page count, which is derived
							// from the server's total item count and LIMIT.
							mContent.getRecyclerView().setPage(page,getTotalPage(data.getCount()));
							mContent.showContent();
						}
					} else {
						mContent.showError();
					}
					return false;
				});
	}

	/**
	 * Same flow as loadMyWork, but calls the most-popular request, which takes no user id.
	 */
	private void getHotWorks(int page) {
		if (page == 0) {
			mContent.showLoading();
		}

		NetWorkHandler.getInstance()
				.getMostPopularByPage(page * LIMIT, LIMIT, (status, o) -> {
					HttpBean data = (HttpBean) o;
					if (status == 1) {
						if (page == 0 && ((List) data.getObj()).size() == 0) {
							mContent.showEmpty();
						} else {
							if (page == 0) {
								getAdapter().setData((List) data.getObj());
							} else {
								getAdapter().addData((List) data.getObj());
							}
							mContent.setVisibility(View.VISIBLE);
							mContent.getRecyclerView().setPage(page,getTotalPage(data.getCount()));
							mContent.showContent();
						}
					} else {
						mContent.showError();
					}
					return false;
				});
	}

	private int getTotalPage(int total) {
		return DataPageUtil.getTotalPage(total, LIMIT);
	}

	/**
	 * Refresh always reloads page 0 and so replaces the data; load-more passes the recycler view's
	 * page number to the loader, which appends it.
	 */
	private void initRecyclerView() {
		XRecyclerView recyclerView = mContent.getRecyclerView();
		recyclerView.verticalLayoutManager(context);
		recyclerView.setAdapter(getAdapter());
		recyclerView.setOnRefreshAndLoadMoreListener(
				new XRecyclerView.OnRefreshAndLoadMoreListener() {
					@Override
					public void onRefresh() {
						loadDataWithType(0);
					}

					@Override
					public void onLoadMore(int page) {
						loadDataWithType(page);
					}
				});
		XRecyclerViewStateViewKit.setStateView(context, mContent);
	}

	/**
	 * Unknown types do nothing here; initDataFromIntent has already finished the activity for
	 * them.
	 */
	private void loadDataWithType(int page){
		switch (type) {
			case TYPE_MY_STORY:
				loadMyWork(page);
				break;
			case TYPE_HOT_STORY:
				getHotWorks(page);
				break;
		}
	}
	/**
	 * Created on first use, so the first network callback and initRecyclerView get the same
	 * instance.
	 */
	public WorkAdapter getAdapter() {
		if (adapter == null) {
			adapter = new WorkAdapter(context);
		}
		return adapter;
	}


}
