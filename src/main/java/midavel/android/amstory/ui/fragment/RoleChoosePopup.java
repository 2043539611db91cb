/*
 * Bottom sheet that lets the user pick who will read a named role. It lists two fixed rows (a row
 * with id 1, then the current user), followed by the user's followers paged LIMIT at a time, or by
 * fuzzy search matches once a search is submitted. onCreateDialog builds the view and wires up the
 * list, close button and search box. getAdapter must run before addSelfAndSystem, because that
 * method reads the adapter field directly. Tapping a row reports it through ChooseUserCallback and
 * hides the sheet, so setRoleName and setCallback belong before the sheet is shown.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.RoleChooseAdapter;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.InteractHolder;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.net.search.NetSearchHandler;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.SpUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.yalantis.ucrop.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoleChoosePopup extends BottomSheetDialogFragment {

    /**
     * Behavior of the sheet container; set in onCreateDialog and used by onStart and doClick to
     * expand or hide the sheet.
     */
    private BottomSheetBehavior<View> mBehavior;

    @BindView(R.id.content)
    XRecyclerView mContent;
    @BindView(com.cjj.R.id.title)
    TextView mTitle;
    @BindView(midavel.android.amstory.R.id.search_content)
    EditText mSearchContent;
    @BindView(midavel.android.amstory.R.id.func_close)
    ImageView mFuncClose;

    private RoleChooseAdapter adapter;
    private ChooseUserCallback callback;

    /**
     * Page size for follower requests; the server offset is the page index times this value.
     */
    private static final int LIMIT = 10;
    /**
     * Only feeds the title in onResume; if it is never set, String.format prints the text null in
     * the title.
     */
    private String roleName;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(midavel.android.amstory.R.layout.fragment_role_choose, null, false);
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        // The view's parent is the sheet container, which exists only once setContentView has
        // attached the view, so this must follow the line above.
        mBehavior = BottomSheetBehavior.from(((View) view.getParent()));
        initRecyclerView();
        initClick();
        initBehavior();

        return dialog;
    }



    private void initRecyclerView() {
        mContent.verticalLayoutManager(getContext());
        // Creates the adapter through getAdapter so that addSelfAndSystem, which reads the field,
        // finds it non-null.
        mContent.setAdapter(getAdapter());
        // Pull-to-refresh stays off until the first follower page arrives and registers the
        // listener.
        mContent.setRefreshEnabled(false);
        addSelfAndSystem();

        addMyFollower(0);
    }

    /**
     * Requests one page of followers; offset is a page index, so page 2 asks for entries starting
     * at 20 with LIMIT 10. Pages are always appended, so a refresh must first clear the list
     * through addSelfAndSystem.
     */
    final void addMyFollower(int offset) {
        NetFollowHandler.getInstance().getFollowerListByUserIdWithTotalCount(
                SpUtils.getInstance().getUserId(),
                offset * LIMIT,
                LIMIT,
                (result, data) -> {
                    // Only a result of 1 adds rows; any other result leaves the list and listeners
                    // unchanged. Each successful page registers the refresh and load-more listener
                    // again.
                    if (result == 1) {
                        adapter.addData(data.getObj());
                        mContent.setRefreshEnabled(true);
                        mContent.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
                            @Override
                            public void onRefresh() {
                                addSelfAndSystem();
                                addMyFollower(0);
                            }

                            @Override
                            public void onLoadMore(int index) {
                                // The index reported by the list is passed straight on as the page
                                // index.
                                addMyFollower(index);
                            }
                        });

                    }
                    return false;
                }
        );
    }

    /**
     * Clears the adapter and puts back the two fixed rows in order: id 1 first, then the current
     * user with the stored id and avatar. Needs the adapter field already created and a stored
     * user, since getUser's result is read without a null check.
     */
    final void addSelfAndSystem() {
        UserBaseVo systemVo = new UserBaseVo();
        systemVo.setId(1);
        systemVo.setNickname("邀请微信好友");
        systemVo.setHeadImgUrl("https://cdn.example/wechat_mock_user_avatar.png");
        adapter.clearData();
        adapter.addElement(systemVo);

        UserBaseVo selfVo = new UserBaseVo();

        User user = SpUtils.getInstance().getUser();
        selfVo.setId(user.getId());
        selfVo.setNickname("自己读");
        selfVo.setHeadImgUrl(user.getHeadImgUrl());
        adapter.addElement(selfVo);

    }

    private void initBehavior() {

        mSearchContent.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchData(mSearchContent.getText().toString().trim());
            }
            // Returns true for every action id, so the box consumes all editor actions, not just
            // search.
            return true;
        });
    }

    private void initClick() {
        mFuncClose.setOnClickListener(view -> {
            doClick();
        });
    }

    /**
     * The parameter is the trimmed search text and hides the roleName field; an empty string is
     * still sent. On a valid response the list becomes the two fixed rows plus the matches, and
     * refresh is switched off so follower paging cannot append to search results. Failures are
     * only printed.
     */
    private void searchData(String roleName) {

        SoftKeyboardKit.hide(getActivity());

        NetSearchHandler.getInstance().getUserByFuzzyQuery(roleName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {

                    if (NetResponseKit.checkResultValid(bean)) {
                        getAdapter().clearData();
                        addSelfAndSystem();
                        getAdapter().addData(bean.getObj());
                        mContent.setRefreshEnabled(false);
                    }

                }, Throwable::printStackTrace);
    }

    /**
     * Creates the adapter once. A row tap hands the row's UserBaseVo to the callback when one is
     * set, and hides the sheet in every case.
     */
    public RoleChooseAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RoleChooseAdapter(getContext());
            adapter.setRecItemClick(new RecyclerItemCallback<UserBaseVo, InteractHolder>() {
                @Override
                public void onItemClick(int position, UserBaseVo model, int tag, InteractHolder holder) {
                    if (callback != null) {
                        callback.onChooseUser(model);
                    }
                    doClick();
                }
            });
        }
        return adapter;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the title on each resume from roleName, so a later setRoleName shows up on the
        // next resume.
        mTitle.setText(String.format("选择读“%s”的人", roleName));

    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully expanded rather than at its peek height; relies on mBehavior being
        // set in onCreateDialog.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void doClick() {
        // Hides the sheet through its behavior rather than calling dismiss.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setCallback(ChooseUserCallback callback) {
        this.callback = callback;
    }

    /**
     * Package-private, so only classes in this package can implement it for setCallback.
     */
    interface ChooseUserCallback {
        void onChooseUser(UserBaseVo vo);
    }

}
