/*
 * A collapsible section listing the user's playlists, with an entry for creating a new one. init
 * inflates the layout, binds the views, builds the adapter before initView hands it to the list,
 * wires the title toggle and loads data at once. Tapping the title bar fades the list container
 * out or in while rotating the arrow icon. Data comes from one 100-item page fetched off the main
 * thread and applied on it, and reloadData repeats that fetch.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.PlayListRecAdapter;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.net.playlist.NetPlayListHandler;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.utils.SpUtils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExpandablePlaylist extends LinearLayout {

	@BindView(R.id.playlistCount)
	TextView mPlaylistCount;
	@BindView(R.id.funcTitle)
	LinearLayout mFuncTitle;
	@BindView(com.yalantis.ucrop.R.id.content)
	XRecyclerView mContent;
	@BindView(R.id.item_story_list_cover)
	ImageView mItemStoryListCover;
	@BindView(R.id.item_story_list_title)
	TextView mItemStoryListTitle;
	@BindView(com.google.android.material.R.id.container)
	LinearLayout mContainer;
	@BindView(R.id.funcIcon)
	ImageView mFuncIcon;
	private View newPlaylist;
	private PlayListRecAdapter adapter;

	/**
	 * Starts true, so the first tap on the title runs the collapse branch.
	 */
	private boolean isExpand = true;
	private FuncCallback funcCallback;

	public ExpandablePlaylist(Context context) {
		this(context, null);
	}

	public ExpandablePlaylist(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandablePlaylist(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ExpandablePlaylist(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		View inflate = inflate(context, R.layout.view_expandable_playlist, this);
		ButterKnife.bind(this, inflate);

		// Must exist before initView, which sets it on the list, and before any
		// setOnItemClickListener call.
		adapter = new PlayListRecAdapter(context);
		initView(inflate);
		initClick();
		getData();
	}

	public void setOnAddPlayListListener(OnClickListener onAddPlayListListener) {
		newPlaylist.setOnClickListener(onAddPlayListListener);
	}

	public void setOnItemClickListener(RecyclerItemCallback<PlayList, PlayListRecAdapter.PlayListViewHolder> listener) {
		adapter.setRecItemClick(listener);
	}


	public void setFuncCallback(FuncCallback funcCallback) {
		this.funcCallback = funcCallback;
	}

	public interface FuncCallback {
		//当view展开后回调
		void onExpand();
	}


	private void initClick() {
		mFuncTitle.setOnClickListener(v -> {
			mContent.clearAnimation();
			mFuncIcon.clearAnimation();
			// isExpand flips only in the end actions, so a tap while an animation is running takes
			// the same branch again.
			if (isExpand) {
				//判断mContent是否展开
				mFuncIcon.animate().rotation(-90).setDuration(200);
				// Collapse: the arrow turns to -90 degrees over 200 ms and the container fades
				// over 500 ms, then becomes GONE so it takes no space.
				mContainer.animate().alpha(0)
						.translationY(0)
						.setDuration(500)
						.withEndAction(() -> {
							mContainer.setVisibility(GONE);
							isExpand = false;
						});
			} else {
				mFuncIcon.animate().rotation(0).setDuration(200);
				mContainer.animate().alpha(1).scaleY(1)
						.setDuration(500)
						.withStartAction(() -> mContainer.setVisibility(VISIBLE))
						.withEndAction(() -> {
							isExpand = true;
							// The callback fires only after an expand finishes, never on collapse.
							if (funcCallback != null) {
								funcCallback.onExpand();
							}
						});
			}
		});
	}

	private void initView(View parent) {
		mItemStoryListCover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mItemStoryListCover.setImageResource(R.drawable.newfile);
		mItemStoryListTitle.setText("新建作品集");

		newPlaylist = parent.findViewById(R.id.playlistFuncNew);

		mContent.verticalLayoutManager(parent.getContext());
		mContent.setRefreshEnabled(false);
		mContent.setAdapter(adapter);
	}

	private void getData() {
		// Without a stored token nothing is requested, and the list and count keep their previous
		// contents.
		if (TextUtils.isEmpty(SpUtils.getInstance().getToken())) return;
		NetPlayListHandler.getInstance()
				//页面就固定显示100条，不分页了
				.getPlayListsByPage(0, 100)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(bean -> {
							// The list changes only when status is 1, but the count is written for
							// any response, e.g. a count of 7 shows as （7）.
							if (bean.getStatus() == 1) {
								adapter.setData(bean.getObj());
							}
							mPlaylistCount.setText(String.format(Locale.CHINA, "（%d）", bean.getCount()));
						},
						Throwable::printStackTrace);
	}


	public void reloadData() {
		getData();
	}

	public void hideTitle() {
		// With the title bar gone, the expand and collapse toggle can no longer be tapped.
		mFuncTitle.setVisibility(GONE);
	}
}
