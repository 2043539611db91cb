/*
 * Shows the original-story draft stored locally in OriginStoryDraftDatabase as a list of at most
 * one row. Tapping the row opens the story editor, and a long press offers to delete the draft.
 * The list is reloaded in onResume and on refresh or load-more. Both the read and the delete run
 * on an IO thread, and the adapter is updated on the main thread. Deleting ends with a reload, so
 * the row disappears once the database call returns.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.OriginalStoryDraftAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.db.OriginStoryDraftDatabase;
import midavel.android.amstory.db.entity.OriginStoryDbEntity;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.OriginalStoryHolder;
import midavel.android.amstory.ui.activity.CreateOriginStoryActivityV4;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import kotlin.Unit;

/**
 * 原创故事草稿 fragment
 */
public class MyOriginalStoryDraftFragment extends BaseFragment {

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    /**
     * 原创故事草稿适配器
     */
    private OriginalStoryDraftAdapter adapter;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Reloading on each resume picks up a draft saved or removed while another screen was in
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void initView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());
        recyclerView.setAdapter(getAdapter());
        // There is no paging: refresh and load-more both re-read the single draft.
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore(int page) {
                loadData();
            }
        });
        // Passes no custom view, only the empty-state message, to the shared state helper.
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent, null, "这里空空的哟～快去创作一个自己的小故事吧");
    }

    /**
     * Lazy creation lets initView, loadData and the delete flow share one adapter.
     */
    public OriginalStoryDraftAdapter getAdapter() {
        if (adapter == null) {
            adapter = new OriginalStoryDraftAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<OriginStoryDbEntity, OriginalStoryHolder>() {
                @Override
                public void onItemClick(int position, OriginStoryDbEntity model, int tag, OriginalStoryHolder holder) {
                    // Opens CreateOriginStoryActivityV4 with no extras, whichever row is tapped.
                    Router.newIntent(getActivity()).to(CreateOriginStoryActivityV4.class).launch();
                }

                @Override
                public void onItemLongClick(int position, OriginStoryDbEntity model, int tag, OriginalStoryHolder holder) {
                    showDeleteDialog(model);
                }
            });
        }
        return adapter;
    }

    /**
     * 加载数据
     */
    @SuppressLint("CheckResult")
    private void loadData() {
        Flowable.<OriginStoryDbEntity>unsafeCreate(emitter -> {
            // The DAO read runs on the IO scheduler set below. A missing draft is replaced by
            // EMPTY_INSTANCE because RxJava 2 rejects null in onNext.
            OriginStoryDbEntity originStoryDbEntity = OriginStoryDraftDatabase.getInstance().originStoryDao().getCurrentDraftOriginStory(OriginStoryDbEntity.LOCAL_USAGE_ID);
            if (originStoryDbEntity == null) {
                emitter.onNext(OriginStoryDbEntity.EMPTY_INSTANCE);
            } else {
                emitter.onNext(originStoryDbEntity);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(originStoryDbEntity -> {
                    // Clearing first makes each reload replace the row instead of adding a second
                    // copy.
                    getAdapter().clearData();
                    // An entity whose id is 0 is not added, which leaves the list empty.
                    if (originStoryDbEntity.getId() != 0) {
                        getAdapter().addElement(originStoryDbEntity);
                    }
                });
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog(OriginStoryDbEntity model) {
        // The draft's title appears in the confirmation message.
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setMessage(String.format(Locale.CHINA, "您确定要删除该故事《%s》吗？", model.getTitle()))
                .setDangerActionButton("确认", v -> Flowable.just(0)
                        .map(integer -> {
                            // Flowable.just(0) only starts a chain, so this delete runs on the IO
                            // scheduler set below.
                            OriginStoryDraftDatabase.getInstance().originStoryDao().deleteCurrentDraftOriginStory(model);
                            // map cannot emit null in RxJava 2, so Unit.INSTANCE is returned. Its
                            // arrival on the main thread triggers loadData.
                            return Unit.INSTANCE;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(unit -> loadData()))
                .setNormalActionButton("取消", null)
                .show();
    }
}
