/*
 * Tab page listing the group recordings that the current user sponsored. getData fetches the whole
 * list on each resume and on pull-to-refresh, replacing the adapter contents. It switches the
 * content layout between content, empty and error states, and shows or hides the host activity's
 * extra function to match. Only one list request is held in subscription: a new request cancels
 * the old one, and onPause cancels it too. Tapping a row opens that recording; a long press
 * deletes it on the server after confirmation and removes the row locally.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.RecordGroupListAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.RecordGroupListHolder;
import midavel.android.amstory.net.group.NetRecordGroupHandler;
import midavel.android.amstory.net.group.bean.RecordGroupItem;
import midavel.android.amstory.ui.activity.GroupRecordActivity;
import midavel.android.amstory.ui.activity.MoreGroupRecordStoryListActivity;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumTabActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.EmptyFunctionView;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SponsorRecordGroupFragment extends BaseObstructionumFragment {

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    private RecordGroupListAdapter adapter;

    private Subscription subscription;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public String getTitle() {
        // Title for this page in the tab host.
        return "我发起的合录";
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        XRecyclerView xRecyclerView = mContent.getRecyclerView();
        xRecyclerView.verticalLayoutManager(getContext());
        xRecyclerView.setAdapter(getAdapter());
        // Refresh reloads everything; load-more does nothing because the whole list arrives in one
        // response.
        xRecyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore(int index) {

            }

        });

        // Empty state whose button opens the story list, where a new group recording can be
        // started.
        EmptyFunctionView emptyFunctionView = new EmptyFunctionView(getActivity());
        emptyFunctionView.setFunctionMessage("发起合录");
        emptyFunctionView.setMsg("还没有合录过，快去合录一个故事吧~");
        emptyFunctionView.setPic(midavel.android.amstory.R.drawable.ic_stub_group_record);
        emptyFunctionView.setFunction(() -> {
           Router.newIntent(getActivity())
                   .to(MoreGroupRecordStoryListActivity.class)
                   .launch();
        });
        XRecyclerViewStateViewKit.setStateView(getContext(), mContent, emptyFunctionView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from GroupRecordActivity shows current data.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the pending request keeps its callback from touching views and the activity
        // while the page is paused.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void getData() {
        // Cancels any request still running, so an older response cannot overwrite a newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = NetRecordGroupHandler
                .getInstance()
                .getGroupRecordItemBySponsor(SpUtils.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordGroupItemHttpBean -> {

                    // A valid response with no items is treated as empty, the same as an invalid
                    // response.
                    if (NetResponseKit.checkResultValid(recordGroupItemHttpBean)
                            && recordGroupItemHttpBean.getObj().size() > 0) {
                        // setData replaces the whole list rather than appending to it.
                        getAdapter().setData(recordGroupItemHttpBean.getObj());
                        mContent.showContent();

                        // The host is cast to ObstructionumTabActivity; the null check covers a
                        // response that arrives after the fragment has been detached.
                        if (getActivity() != null) {
                            ((ObstructionumTabActivity)getActivity()).showExtraFunc();
                        }

                    } else {
                        mContent.showEmpty();

                        if (getActivity() != null) {
                            ((ObstructionumTabActivity)getActivity()).hideExtraFunc();
                        }

                    }


                }, throwable -> {
                    // Network errors show the error state and hide the extra function, as an empty
                    // list does.
                    mContent.showError();
                    if (getActivity() != null) {
                        ((ObstructionumTabActivity)getActivity()).hideExtraFunc();
                    }
                    throwable.printStackTrace();
                });
    }

    /**
     * Creates the adapter once with both click handlers; the handlers read getActivity at click
     * time.
     */
    public RecordGroupListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RecordGroupListAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<RecordGroupItem, RecordGroupListHolder>() {
                @Override
                public void onItemClick(int position, RecordGroupItem model, int tag, RecordGroupListHolder holder) {
                    // Opens the recording in info mode, passing the group id, story id and script
                    // id from the row.
                    Router.newIntent(getActivity())
                            .to(GroupRecordActivity.class)
                            .putString("group_id", model.getGroupId())
                            .putInt("story_id", model.getStoryId())
                            .putInt("story_script_id", model.getStoryScriptId())
                            .putInt("type", GroupRecordActivity.TYPE_INFO)
                            .launch();
                }

                @Override
                public void onItemLongClick(int position, RecordGroupItem model, int tag, RecordGroupListHolder holder) {
                    // Asks for confirmation in a dialog on the child fragment manager; the cancel
                    // button has no listener and only closes the dialog.
                    new CustomAlertDialog.Builder(getChildFragmentManager())
                            .setMessage("您确定要删除该合录吗？")
                            .setDangerActionButton("确认", v -> {
                                // This delete request is not stored in subscription, so getData
                                // and onPause do not cancel it.
                                NetRecordGroupHandler.getInstance()
                                        .deleteRecordGroupByGroup(model.getGroupId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(basicIntegerHttpBean -> {
                                            if (NetResponseKit.checkResultValid(basicIntegerHttpBean)) {
                                                ToastUtils.showToast("删除成功");
                                                // Removes the row by the position captured when the
                                                // long press happened.
                                                getAdapter().removeElement(position);
                                                // When the last row is gone, the extra function is
                                                // hidden; the content layout's state is left as it
                                                // is.
                                                if (getAdapter().getDataSource().size() == 0) {
                                                    if (getActivity() != null) {
                                                        ((ObstructionumTabActivity)getActivity()).hideExtraFunc();
                                                    }
                                                }
                                            } else {
                                                ToastUtils.showToast("删除失败");
                                            }
                                        }, throwable -> {
                                            // A failed request and an invalid response show the
                                            // same toast.
                                            ToastUtils.showToast("删除失败");
                                            throwable.printStackTrace();
                                        });
                            })
                            .setNormalActionButton("取消", null)
                            .show();
                }
            });
        }
        return adapter;
    }
}
