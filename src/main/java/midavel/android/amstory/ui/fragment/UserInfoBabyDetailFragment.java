/*
 * Shows a parent's babies as swipeable pages and lets the user add, edit, delete or switch the
 * current baby. getData fetches the list for userId and gives the same result to two lazily built
 * adapters: the ViewPager's edit adapter and a horizontal list inside a bottom sheet dialog.
 * Tapping a page opens AddBabyActivity to update it, and a long press confirms and deletes it.
 * Tapping an item in the sheet selects that baby on the server. Delete and select both post a
 * sticky CurrentBabyChangeEvent.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.UserBabyAdapter;
import midavel.android.amstory.adapter.UserBabyEditAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.event.CurrentBabyChangeEvent;
import midavel.android.amstory.holder.BabyItemHolder;
import midavel.android.amstory.net.baby.NetBabyHandler;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.ui.activity.AddBabyActivity;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.callback.ViewPagerItemCallback;
import midavel.android.amstory.view.transformer.ZoomOutPageTransformer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UserInfoBabyDetailFragment extends BaseFragment {
    /**
     * Parent whose babies are listed. initData reads it from the "userId" argument, and a null
     * argument Bundle there throws a NullPointerException.
     */
    private int userId;

    /**
     * Built once by getAdapter. Later fetches reuse it and only replace its data.
     */
    UserBabyEditAdapter adapter;

    @BindView(R.id.user_info_baby_list)
    ViewPager mUserInfoBabyList;
    @BindView(R.id.user_info_baby_select)
    TextView mUserInfoBabySelect;
    @BindView(R.id.user_info_baby_add)
    ImageView mUserInfoBabyAdd;


    /**
     * Bottom sheet holding the choose-baby list. It is built in initData before the select button
     * can be tapped, and its click handlers read it.
     */
    BottomSheetDialog dialog;

    ImageView mFuncClose;
    XRecyclerView mChooseBabyContent;

    /**
     * Created lazily in getContentAdapter and shown inside the sheet.
     */
    private UserBabyAdapter contentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragmemt_user_info_baby_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId=getArguments().getInt("userId");
        initBottomSheetDialog();
        getData();
    }
    /**
     * Status 1 from NetBabyHandler counts as success, and any other status leaves the views
     * unchanged. The callback returns false in every case.
     */
    final void getData(){
        NetBabyHandler.getInstance().getBabyListByParentId(userId, (status, result) -> {
            if (status == 1) {
                // getAdapter ignores its argument after the first call, so setData is what
                // refreshes the pages.
                getAdapter(result).setData(result);
                // Runs on every successful fetch, re-setting the pager adapter and reattaching
                // both click listeners.
                initView(result);
                // 设置内容
                getContentAdapter().setData(result);
                // ViewUtil.invisible is applied to the select button when the list is empty, and
                // visible when there are one or more babies.
                if(result.size()==0){
                    ViewUtil.invisible(mUserInfoBabySelect);
                }else{
                    ViewUtil.visible(mUserInfoBabySelect);
                }
            }
            return false;
        });
    }
    private void initView(List<Baby> babys){
        mUserInfoBabyList.setAdapter(getAdapter(babys));
        // Keeps up to three pages on each side of the current one alive while swiping.
        mUserInfoBabyList.setOffscreenPageLimit(3);
        // The true argument asks the pager to draw pages in reverse drawing order.
        mUserInfoBabyList.setPageTransformer(true, new ZoomOutPageTransformer(0.9f,1.0f));
        // Opens AddBabyActivity in ADD mode with need_route_to_main false. getContext() is cast to
        // Activity, so the host must be an Activity.
        mUserInfoBabyAdd.setOnClickListener(v -> Router.newIntent(((Activity) getContext()))
                        .to(AddBabyActivity.class)
                        .putBoolean("need_route_to_main",false)
                        .putSerializable("type", AddBabyActivity.Type.ADD)
                        .launch());
        mUserInfoBabySelect.setOnClickListener(v -> {
            // The isShowing check stops repeated taps from calling show on a sheet that is already
            // open.
            if(!dialog.isShowing()) {
                dialog.show();
            }
        });
    }
    private void initBottomSheetDialog() {
        dialog = new BottomSheetDialog(getContext());
        // Inflated with a null parent because setContentView supplies the container.
        View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.view_choose_baby, null);
        dialog.setContentView(sheetView);
        mFuncClose = sheetView.findViewById(R.id.func_close);
        mChooseBabyContent = sheetView.findViewById(R.id.choose_baby_content);
        // sheetView.getParent() exists only after setContentView, so this lookup must follow that
        // call.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A sheet swiped away is dismissed and reset to collapsed, so the next show opens
                // it collapsed instead of hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss();
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        mFuncClose.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        mChooseBabyContent.horizontalLayoutManager(getContext());
        mChooseBabyContent.setAdapter(getContentAdapter());
        // Together with initData and onResume this issues a fetch, so the first display can
        // trigger several requests.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, for example after AddBabyActivity closes.
        getData();
    }

    public UserBabyEditAdapter getAdapter(List<Baby> baby) {
        if (adapter == null) {
            adapter =new UserBabyEditAdapter(getContext(),baby);
            adapter.setViewPagerItemCallback(new ViewPagerItemCallback<Baby>()
            {
                @Override
                public void onItemClick(int position, int subPosition, final Baby obj) {
                    // Passes the tapped Baby as a serializable extra with type UPDATE.
                    Router.newIntent(((Activity) getContext()))
                            .to(AddBabyActivity.class)
                            .putSerializable("type", AddBabyActivity.Type.UPDATE)
                            .putSerializable("baby", obj)
                            .launch();
                }

                @Override
                public void onItemLongClick(int position, int subPosition,final Baby obj)
                {
                    new AlertDialog.Builder(getContext())
                            .setTitle(String.format(Locale.CHINA,"您确定要删除 %s 宝宝吗？",obj.getBabyName())).setPositiveButton("确定", (dialog, which) -> {
                        // On status 1 the same position is removed from both adapters. This relies
                        // on both holding the list in the same order, which holds because getData
                        // feeds both from one result.
                        NetBabyHandler.getInstance().deleteBaby(obj.getId(), (status, result) -> {
                            if (status == 1) {
                                ToastUtils.showToast("宝宝已删除");
                                // postSticky keeps the event so that subscribers registered later
                                // still receive it.
                                EventBus.getDefault().postSticky(new CurrentBabyChangeEvent());
                                getContentAdapter().removeElement(position);
                                UserInfoBabyDetailFragment.this.adapter.removeElement(position);
                            }
                            return false;
                        });
                    }).setNegativeButton("取消", null).show();
                }
            });
        }
        return adapter;
    }
    public UserBabyAdapter getContentAdapter() {
        if (contentAdapter == null) {
            contentAdapter = new UserBabyAdapter(getContext());
            contentAdapter.setRecItemClick(new RecyclerItemCallback<Baby, BabyItemHolder>() {
                @Override
                public void onItemClick(int position, Baby model, int tag, BabyItemHolder holder) {
                    // The request takes the callback, then the user id from SpUtils, then the baby
                    // id. Success needs status 1 and a non-null obj, after which getData reloads
                    // both views.
                    NetBabyHandler.getInstance().selectBaby((status, result) -> {
                        if(status == 1){
                            if(result.getObj()!=null) {
                                EventBus.getDefault().postSticky(new CurrentBabyChangeEvent());
                                ToastUtils.showToast("切换宝宝成功");
                                getData();
                            }
                        }
                        return false;
                    }, SpUtils.getInstance().getUserId(),model.getId());
                    // The sheet closes right after the request is sent, without waiting for the
                    // response.
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            });
        }
        return contentAdapter;
    }
}
