/*
 * Shows a user's babies in a horizontal list and in a bottom-sheet picker, and both are filled
 * from the same fetch. initData reads the userId argument, wires the list and the add and more
 * buttons, builds the bottom sheet, then fetches. A fetch also runs on each resume and after a
 * successful switch. Tapping a main-list item opens the edit screen, long-pressing asks to confirm
 * a delete, and tapping a sheet item selects that baby on the server and then refetches.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.AddBabyActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.UserBabyAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.BabyItemHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.baby.NetBabyHandler;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;
import java.util.Locale;

public class UserInfoBabyDetailFragment extends BaseFragment {

    @BindView(R.id.user_info_baby_list)
    XRecyclerView mUserInfoBabyList;
    @BindView(R.id.user_info_baby_select)
    TextView mUserInfoBabySelect;
    @BindView(R.id.user_info_baby_add)
    ImageView mUserInfoBabyAdd;
    Unbinder unbinder;

    private UserBabyAdapter adapter;
    /**
     * Read once from the "userId" fragment argument and used as the parent id for every list
     * fetch; a missing key yields 0.
     */
    private int userId;


    /**
     * Built in initBottomSheetDialog; the more button's click handler dereferences it, so it must
     * exist before that button can be clicked.
     */
    BottomSheetDialog dialog;//更多选择弹框
    ImageView mFuncClose;   //弹框关闭按钮
    XRecyclerView mChooseBabyContent; //弹框宝宝相关内容
    /**
     * A separate adapter instance for the sheet list, created lazily and filled by the same fetch
     * as the main adapter.
     */
    private UserBabyAdapter contentAdapter;


    @Override
    public void initData(Bundle savedInstanceState) {
        // initView runs before the dialog is built, which works because its click handlers read
        // dialog only when clicked. getData runs here and again at the end of
        // initBottomSheetDialog, so the first setup sends two requests.
        userId = getArguments().getInt("userId");
        initView();
        initBottomSheetDialog();
        getData();
    }

    /**
     * 获取宝宝列表信息
     */
    void getData() {
        // Only status 1 updates the adapters; any other status leaves the previously shown data in
        // place.
        NetBabyHandler.getInstance().getBabyListByParentId(userId, (status, o) -> {
            List<Baby> baby = (List<Baby>) o;
            if (status == 1) {
                getAdapter().setData(baby);
                getContentAdapter().setData(baby);

                // With an empty result the more button is hidden, so the sheet cannot be opened
                // with nothing to choose.
                if (baby.size() == 0) {
                    ViewUtil.invisible(mUserInfoBabySelect);//如果数据为空，隐藏更多查看按钮
                } else {
                    ViewUtil.visible(mUserInfoBabySelect);//如果数据不为空，展示更多查看按钮
                }
            }
            return false;
        });
    }


    private void initView() {
        mUserInfoBabyList.horizontalLayoutManager(this.getContext());
        mUserInfoBabyList.setAdapter(getAdapter());

        // The context is cast to Activity, so this assumes the fragment is attached to an Activity
        // host.
        mUserInfoBabyAdd.setOnClickListener(v -> {
            //添加宝宝
            Router.newIntent((Activity) getContext()).to(AddBabyActivity.class).putSerializable("type", AddBabyActivity.Type.ADD).launch();
        });

        mUserInfoBabySelect.setOnClickListener(v -> {
            //更多宝宝信息
            if (!dialog.isShowing()) {
                dialog.show();
            }
        });

    }


    /**
     * 初始化bottomSheetDialog
     */
    private void initBottomSheetDialog() {
        /*
         * 初始化dialog
         */
        dialog = new BottomSheetDialog(getContext());
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_choose_baby, null);
        dialog.setContentView(inflate);

        /*
         * 获取控件
         */
        mFuncClose = (ImageView) inflate.findViewById(R.id.func_close);

        mChooseBabyContent = (XRecyclerView) inflate.findViewById(R.id.choose_baby_content);


        /*
         * 控制dialog的滑动
         */
        final BottomSheetBehavior<View> mBehavior = BottomSheetBehavior.from((View) inflate.getParent());
        // The behavior is looked up from the content view's parent, which exists only after
        // setContentView, so this must follow it.
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When the sheet is dragged fully down, the dialog is dismissed and the state is
                // reset to collapsed, so the next show does not start hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss();
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        /*
         * 设置点击事件
         */

        //关闭弹层
        mFuncClose.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        //获取数据
        mChooseBabyContent.horizontalLayoutManager(this.getContext());
        // The sheet list gets the lazily created content adapter here, and the following getData
        // call fills both lists.
        mChooseBabyContent.setAdapter(getContentAdapter());
        getData();

    }

    @Override
    public void onResume() {
        // Refetching on every resume means that after returning from AddBabyActivity, the list
        // shows an added or edited baby.
        super.onResume();
        //初始化数据
        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmemt_user_info_baby_detail;
    }


    /**
     * Created once on first use. A click opens AddBabyActivity in UPDATE mode with the Baby passed
     * as a serializable extra, and a long press shows a delete confirmation.
     */
    public UserBabyAdapter getAdapter() {
        if (adapter == null) {
            adapter = new UserBabyAdapter(getContext());
            adapter.setRecItemClick(new RecyclerItemCallback<Baby, BabyItemHolder>() {
                @Override
                public void onItemClick(int position, Baby model, int tag, BabyItemHolder holder) {
                    Router.newIntent((Activity) getContext())
                            .to(AddBabyActivity.class)
                            .putSerializable("type", AddBabyActivity.Type.UPDATE)
                            .putSerializable("baby", model)
                            .launch();
                }

                @Override
                public void onItemLongClick(int position, Baby model, int tag, BabyItemHolder holder) {
                    //删除宝宝的弹框
                    new AlertDialog.Builder(getContext())
                            .setTitle(String.format(Locale.CHINA, "您确定要删除 %s 宝宝吗？", model.getBabyName()))
                            .setPositiveButton("确定", (dialog, which) -> {
                                //删除宝宝
                                NetBabyHandler.getInstance().deleteBaby(model.getId(), (status, o) -> {
                                    // Removes the same position from both adapters, which relies
                                    // on both holding the same order; long-pressing index 2 in the
                                    // main list also removes index 2 from the sheet.
                                    if (status == 1) {
                                        ToastUtils.showToast("宝宝已删除");
                                        getContentAdapter().removeElement(position);
                                        getAdapter().removeElement(position);
                                    }
                                    return false;
                                });
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });
        }

        return adapter;
    }


    /**
     * 弹层宝宝内容
     */
    public UserBabyAdapter getContentAdapter() {
        // Created once on first use. Selecting an item sends the logged-in user id from SpUtils
        // rather than the userId argument, along with the baby's id.
        if (contentAdapter == null) {
            contentAdapter = new UserBabyAdapter(getContext());
            contentAdapter.setRecItemClick(new RecyclerItemCallback<Baby, BabyItemHolder>() {
                @Override
                public void onItemClick(int position, Baby model, int tag, BabyItemHolder holder) {
                    NetBabyHandler.getInstance().selectBaby((status, o) -> {
                        HttpBean<String> bean = (HttpBean<String>) o;
                        // Success needs both status 1 and a non-null payload; only then are both
                        // lists refetched.
                        if (status == 1 && bean.getObj() != null) {
                            ToastUtils.showToast("切换宝宝成功");
                            getData();
                        }
                        return false;
                    }, SpUtils.getInstance().getUserId(), model.getId());

                    // The sheet closes right after the request is sent, without waiting for the
                    // response.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            });
        }
        return contentAdapter;
    }
}
