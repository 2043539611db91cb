/*
 * Shows a bottom-sheet list of works that the user can tick, keeps a running total of the ticked
 * items, and reports that total and their ids when the finish view is tapped. The adapter owns the
 * checked state and exposes it as pairs: the first value is an id, and the second is summed into
 * the total. Item clicks with tag 0 and the check-all box both re-read that data and refresh the
 * total text, and nothing else changes the label. Callers fill the list with setData and receive
 * the result through setActionCallback.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.adapter.MultiWorksPaymentAdapter;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.MultiWorksPaymentHolder;
import midavel.android.amstory.net.work.bean.WorksWithTag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class MultiWorksPaymentDialog extends BottomSheetDialog {

    private static final int LIMIT = 10;

    public static final String TAG = "MultiWorksPaymentDialog";


    @BindView(midavel.android.amstory.R.id.funcCheckAll)
    CheckBox mFuncCheckAll;
    @BindView(midavel.android.amstory.R.id.funcFinish)
    TextView mFuncFinish;
    @BindView(R.id.content)
    XRecyclerView mContent;
    @BindView(midavel.android.amstory.R.id.total)
    TextView mTotal;

    /**
     * Created in initView. It keeps which rows are checked, and every read of the selection goes
     * through its getAllCheckedData.
     */
    private MultiWorksPaymentAdapter adapter;

    private ActionCallback actionCallback;


    public MultiWorksPaymentDialog(@NonNull Context context) {
        this(context, 0);
    }

    public MultiWorksPaymentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected MultiWorksPaymentDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }


    /**
     * Binding must come before initView and initClick, because both use the bound views; in any
     * other order they would hit null fields.
     */
    private void init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(midavel.android.amstory.R.layout.dialog_multi_works_payment, null, false);
        ButterKnife.bind(this, contentView);

        setContentView(contentView);

        initView();

        initClick();

    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        adapter = new MultiWorksPaymentAdapter(getContext());

        adapter.setRecItemClick(new RecyclerItemCallback<WorksWithTag, MultiWorksPaymentHolder>() {
            @Override
            public void onItemClick(int position, WorksWithTag model, int tag, MultiWorksPaymentHolder holder) {
                // Only tag 0 clicks change the selection here. The check-all box is set to mirror
                // whether every row is now checked, and the total is recomputed from scratch
                // rather than adjusted.
                if (tag == 0) {
                    mFuncCheckAll.setChecked(adapter.isAllItemChecked());
                    mTotal.setText(getTotal(adapter.getAllCheckedData()) + "");
                }
            }
        });

        mContent.verticalLayoutManager(getContext());

        mContent.setAdapter(adapter);

        mContent.setRefreshEnabled(false);
    }

    /**
     * Sums the second value of each pair and counts null as 0. For pairs (5,30), (7,null) and
     * (9,20) the result is 50; an empty list gives 0.
     */
    private int getTotal(List<Pair<Integer, Integer>> list) {
        int total = 0;
        for (Pair<Integer, Integer> pair : list) {
            total += pair.second == null ? 0 : pair.second;
        }
        return total;
    }

    /**
     * Collects first values in list order and skips nulls, so (5,30) and (null,20) yield [5].
     * Duplicate ids are kept.
     */
    private List<Integer> getIdList(List<Pair<Integer, Integer>> list) {
        List<Integer> ids =new ArrayList<>();
        for (Pair<Integer, Integer> pair : list) {
            if(pair.first != null){
                ids.add(pair.first);
            }
        }
        return ids;
    }

    @SuppressLint("SetTextI18n")
    private void initClick() {
        // The box has already toggled when the click fires, so its new state is pushed to every
        // row and the total is recomputed.
        mFuncCheckAll.setOnClickListener(view -> {
            adapter.checkAll(mFuncCheckAll.isChecked());
            List<Pair<Integer, Integer>> list = adapter.getAllCheckedData();
            mTotal.setText(getTotal(list) + "");
        });

        // Without a callback the tap does nothing. Otherwise the total and the ids come from the
        // same snapshot of checked data, so they always match.
        mFuncFinish.setOnClickListener(view -> {
            if (actionCallback != null) {
                List<Pair<Integer, Integer>> list = adapter.getAllCheckedData();
                actionCallback.onFinish(getTotal(list), getIdList(list));
            }
        });
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Replaces the rows. The total label is not refreshed here, only on the next item or check-all
     * click.
     */
    public void setData(List<WorksWithTag> works) {
        adapter.setData(works);
    }

    public interface ActionCallback {
        void onFinish(int integerCoin, List<Integer> ids);
    }
}
