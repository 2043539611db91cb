/*
 * Shows the works of one playlist received as a serializable intent extra under PlayList.TAG, and
 * finishes at once when that extra is absent. The adapter shares worksList by reference, so each
 * change to that list followed by notifyDataSetChanged is what the list view shows. loadData fills
 * the list from the network. A tap opens the player for a row, and a long press removes the row
 * from the playlist on the server before dropping it locally.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.WorksAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.playlist.NetPlayListHandler;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

public class PlayListActivity extends BaseActivity {

    public static String TAG = PlayListActivity.class.getSimpleName();

    @BindView(R.id.back) ImageView backIv;
    @BindView(R.id.playlist) ImageView playlistIv;
    @BindView(R.id.coverIv) ImageView coverIv;
    @BindView(R.id.titleTv) TextView titleTv;
    @BindView(R.id.story_list_empty_view) TextView mStoryListEmptyView;

    private PlayList playList;
    private ListView listView;
    /**
     * Do not reassign this list: refill it in place, or the adapter keeps showing the old one.
     */
    private List<Works> worksList;
    private WorksAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        this.listView = findViewById(R.id.listView);
        this.worksList = new ArrayList<>();
        this.adapter = new WorksAdapter(this, worksList);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemLongClickListener(deleteWorkListener);

        if (getIntent().hasExtra(PlayList.TAG)) {
            this.playList = (PlayList) getIntent().getSerializableExtra(PlayList.TAG);
            loadData();
            this.listView.setOnItemClickListener(onItemClickListener);
            this.backIv.setOnClickListener(v -> onBackPressed());
            this.playlistIv.setOnClickListener(v -> {
                // 跳转到播放界面
                Router.newIntent(this).to(MPlayerActivity.class).launch();
            });
        } else finish();
    }

    /**
     * The position indexes worksList directly, which matches the adapter's rows because both use
     * the same list.
     */
    AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
        // 根据点击进入到指定works的播放页面
        Router.newIntent(context)
                .to(MPlayerActivity.class)
                .putSerializable(Works.TAG, worksList.get(position))
                .launch();
    };

    AdapterView.OnItemLongClickListener deleteWorkListener = (parent, view, position, id) -> {
        // 删除works
        new AlertDialog.Builder(context)
            .setTitle("是否要将该作品从本列表中删除")
            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
            .setPositiveButton("确认", (dialog, which) -> {
                    // The playlist id and the id of the works at position are read when the user
                    // confirms. On status 1 the data is a Boolean result; any other status shows a
                    // failure toast and leaves the list alone.
                    NetPlayListHandler.getInstance().removeWorksFromPlayList((status, data) -> {
                        if (status == 1) {
                            Boolean sta = (Boolean) data;
                            ToastUtils.showToast(sta ? "删除成功" : "删除失败");
                            if (sta) {
                                // The callback runs after the request completes, when the list may
                                // have been reloaded. This bounds check keeps remove from throwing
                                // if position no longer exists.
                                if (position < worksList.size()) {
                                    worksList.remove(position);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else ToastUtils.showToast("网络请求失败");
                        return true;
                    }, playList.getId(), worksList.get(position).getId());
                    dialog.dismiss();
                })
                .create().show();
        return true;
    };

    private void loadBaseInfo() {
        if (!TextUtils.isEmpty(playList.getCover()))
            PictureLoadKit.loadImage(this, playList.getCover(), R.drawable.default_playlist_cover, R.drawable.default_playlist_cover, coverIv);
        // The name is followed by the current count; for example, a playlist named Bedtime holding
        // 3 works reads "Bedtime(3)".
        titleTv.setText(playList.getName() + "(" + worksList.size() + ")");
    }

    /**
     * Status 1 with a non-empty list replaces worksList, hides the empty view and sets cover and
     * title. A null or empty list only shows the empty view, leaving the title unset. Other
     * statuses toast a failure. The values 0 and 100 are passed as the paging arguments.
     */
    private void loadData() {
        NetPlayListHandler.getInstance().getWorksListByPlayListIdByPage((status, data) -> {
            if (status == 1) {
                List works = (List) data;
                if (works != null && works.size() > 0) {
                    worksList.clear();
                    worksList.addAll(works);
                    adapter.notifyDataSetChanged();
                    mStoryListEmptyView.setVisibility(View.GONE);
                    loadBaseInfo();
                } else mStoryListEmptyView.setVisibility(View.VISIBLE);
            } else ToastUtils.showToast("获取播放列表失败");
            return false;
        }, playList.getId(), 0, 100);
    }
}
