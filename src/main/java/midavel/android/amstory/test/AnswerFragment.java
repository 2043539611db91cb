/*
 * Shows answer options in an XRecyclerView laid out by display mode: a two-column grid, or a
 * single column with wide or narrow side padding. The mode, the radio flag and the answers must be
 * set before initData, because initRecyclerView reads them to choose the layout and to build the
 * AnswerAdapter. getAnswer reads back the options marked chosen, and each item click is passed on
 * to an optional Callback.
 */
package midavel.android.amstory.test;

import midavel.android.amstory.adapter.AnswerAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.answer.BaseAnswerHolder;
import midavel.android.amstory.net.question.bean.Answer;
import midavel.android.amstory.utils.DensityUtil;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项布局
 */
public class AnswerFragment extends BaseFragment {

    public static final int MODE_DOUBLE_COLUMN = 0;
    public static final int MODE_SINGLE_COLUMN_WIDE = 1;
    public static final int MODE_SINGLE_COLUMN_THIN = 2;
    private boolean modeRadio = false;              // 单选或者多选
    private int displayMode = MODE_DOUBLE_COLUMN;   // 选项显示模式

    /**
     * Set by initRecyclerView from the mode and passed to AnswerAdapter. It is 2 only in the
     * double-column layout.
     */
    private int columnNumber = 2;                   // 列数
    private AnswerAdapter adapter;
    private Callback callback;

    @BindView(R.id.content)
    XRecyclerView mContent;


    public static final String TAG = "AnswerFragment";
    private List<Answer> answerList;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.fragment_grid;
    }

    @Override
    public void initData(Bundle arguments) {
        initRecyclerView();
    }


    private void initRecyclerView() {
        // Any mode value not listed falls through default to the double-column layout.
        switch (displayMode) {
            case MODE_DOUBLE_COLUMN:
            default:
                mContent.setPadding(DensityUtil.dip2px(19), mContent.getPaddingTop(), DensityUtil.dip2px(19), mContent.getPaddingBottom());
                mContent.gridLayoutManager(getContext(), 2);
                columnNumber = 2;
                break;
            case MODE_SINGLE_COLUMN_WIDE:
                mContent.setPadding(DensityUtil.dip2px(19), mContent.getPaddingTop(), DensityUtil.dip2px(19), mContent.getPaddingBottom());
                mContent.verticalLayoutManager(getContext());
                columnNumber = 1;
                break;
            case MODE_SINGLE_COLUMN_THIN:
                // Thin mode uses 73dp side padding, compared with 19dp in the other modes, which
                // narrows the single column.
                mContent.setPadding(DensityUtil.dip2px(73), mContent.getPaddingTop(), DensityUtil.dip2px(73), mContent.getPaddingBottom());
                mContent.verticalLayoutManager(getContext());
                columnNumber = 1;
                break;
        }
        // The adapter is built once, so modeRadio and columnNumber take effect only on first
        // creation. A later call only reattaches the adapter.
        if (adapter == null) {
            adapter = new AnswerAdapter(getContext(), columnNumber, modeRadio);
            adapter.setRecItemClick(new RecyclerItemCallback<Answer, BaseAnswerHolder>() {
                @Override
                public void onItemClick(int position, Answer answer, int tag, BaseAnswerHolder holder) {
                    // Only signals that a click happened. The callback gets no position or answer.
                    if (callback != null) {
                        callback.actionClick();
                    }
                }
            });
        }
        mContent.setAdapter(adapter);
        if (answerList != null) {
            adapter.setData(answerList);
        }
        // Only the grid layout has a GridLayoutManager to cast. Span sizes per position come from
        // the adapter.
        if (columnNumber > 1) {
            mContent.setGridSpanLookUp((GridLayoutManager) mContent.getLayoutManager(), new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.getSpanSizeLookUp(position);
                }
            });
        }
        mContent.setRefreshEnabled(false);
    }

    public AnswerFragment() {
    }

    /**
     * These values live only in fields. A fragment recreated through the empty constructor starts
     * with the defaults.
     */
    public AnswerFragment(boolean modeRadio, int displayMode, List<Answer> answers) {
        this.modeRadio = modeRadio;
        this.displayMode = displayMode;
        this.answerList = answers;
    }

    /**
     * Needs initData to have run, because adapter is created there. Returns chosen options in
     * adapter order, or an empty list when none are chosen.
     */
    public List<Answer> getAnswer() {
        List<Answer> list = new ArrayList<>();
        for (Answer answer : adapter.getDataSource()) {
            if (answer.isChosen()) {
                list.add(answer);
            }
        }
        return list;
    }

    public void setModeRadio(boolean modeRadio) {
        this.modeRadio = modeRadio;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface Callback {
        void actionClick();
    }
}
