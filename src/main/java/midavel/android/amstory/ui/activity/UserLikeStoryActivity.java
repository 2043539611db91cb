/*
 * Lists, in pages, the works that a given user liked, and plays one after a work check in a
 * payment dialog. initData sets up the recycler view, reads userId and an optional "type" extra,
 * and loads page 0. Pull-to-refresh reloads page 0, and load-more requests the page number the
 * view supplies. Each loadData call asks NetWorkHandler for LIMIT works starting at page times
 * LIMIT. The result replaces or extends the adapter data, or switches the content layout to its
 * empty or error state.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.adapter.UserLikeStoryAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.LikeStoryHolder;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.PaymentDialogHelper;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我喜欢的杰作界面
 */
public class UserLikeStoryActivity extends BaseActivity {

	/**
	 * Page size. It sets both the request's count and the offset step, and it feeds the total-page
	 * calculation.
	 */
	private static final int LIMIT = 10;

	@BindView(com.cjj.R.id.title)
	TitleBar             mTitle;
	@BindView(R.id.content)
	XRecyclerContentLayout mContent;

	private Integer userId;

	private UserLikeStoryAdapter adapter;

	private void initView() {
		mTitle.addLeftClickListener(view -> finish());

		XRecyclerView mRecyclerView = mContent.getRecyclerView();
		mRecyclerView.verticalLayoutManager(context);
		mRecyclerView.setAdapter(getAdapter());
		mRecyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
			@Override
			public void onRefresh() {
				loadData(0);
			}

			@Override
			public void onLoadMore(int page) {
				loadData(page);
			}
		});
		XRecyclerViewStateViewKit.setStateView(context, mContent);
	}

	private int getTotalPage(int total) {
		return DataPageUtil.getTotalPage(total, LIMIT);
	}

	@Override
	public int getLayoutId() {
		return midavel.android.amstory.R.layout.activity_user_like_story;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		initView();

		// The id defaults to -1 when the extra is missing. With -1, no data is loaded at start.
		userId = getIntent().getIntExtra("userId", -1);
		String type = getIntent().getStringExtra("type");
		// Only the exact type "other" changes the title. Otherwise the title from the layout
		// stays.
		if (!TextUtils.isEmpty(type) && type.equals("other")) {
			mTitle.setText("他人喜欢");
		}

		if (userId == -1) {
			return;
		}
		loadData(0);
	}

	public UserLikeStoryAdapter getAdapter() {
		if (adapter == null) {
			adapter = new UserLikeStoryAdapter(this, 2);
			adapter.setRecItemClick(new RecyclerItemCallback<Works, LikeStoryHolder>() {
				@Override
				public void onItemClick(int position, Works model, int tag, LikeStoryHolder holder) {
					// The player opens only from the dialog's callback, once the work check for
					// this work's id passes.
					PaymentDialogHelper.showWorkCheckDialog(UserLikeStoryActivity.this.getSupportFragmentManager(),
							                                       model.getId(), model.getStoryTitle(), () -> {
								Router.newIntent(context).to(MPlayerActivity.class).putSerializable(Works.TAG, model).launch();
							});
				}
			});
		}
		return adapter;
	}

	private void loadData(int page) {
		// The offset is page times LIMIT. For example, page 2 requests 10 works starting at offset
		// 20.
		NetWorkHandler.getInstance().getAgreeWorksListByUserId(userId, page * LIMIT, LIMIT)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(data -> {
			// status 1 means the request succeeded
			if (data.getStatus() == 1) {
				List<Works> list = new ArrayList<>(data.getObj());
				// Page 0 replaces the adapter data, or shows the empty state when no works came
				// back. Later pages append to it.
				if (page == 0) {
					if (list.size() == 0) {
						mContent.showEmpty();
					} else {
						getAdapter().setData(list);
					}
				} else {
					getAdapter().addData(list);
				}
				// Gives the recycler view the current page and the total page count from the
				// server's count, so it can tell whether more pages follow.
				mContent.getRecyclerView().setPage(page, getTotalPage(data.getCount()));
			} else {
				// Any status other than 1, or a request error, shows the error state.
				mContent.showError();
			}
		}, e -> mContent.showError());
	}



}
