/*
 * Binds a list of Answer items into a recycler grid, picking a text-only cell, a picture cell or a
 * bottom spacer for each item. setData always appends Answer.EMPTY_ELEMENT. getItemViewType maps
 * that element to TYPE_EMPTY, and getSpanSizeLookUp stretches it across all columnNumber columns,
 * so it fills its own 100dp-tall row. A click first reports to the registered item-click listener,
 * then updates the chosen flag stored on the Answer itself. The next bind reads that flag back to
 * pick the background and text color.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.answer.AnswerWithPicHolder;
import midavel.android.amstory.holder.answer.AnswerWithoutPicHolder;
import midavel.android.amstory.holder.answer.BaseAnswerHolder;
import midavel.android.amstory.holder.answer.EmptyAnswerStub;
import midavel.android.amstory.net.question.bean.Answer;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.List;

/**
 * 功能: 问题选择界面的适配器
 */

public class AnswerAdapter extends RecyclerAdapter<Answer, BaseAnswerHolder> {
    /**
     * View type of the appended spacer; getSpanSizeLookUp gives it the full row.
     */
    public static final int TYPE_EMPTY = -1;
    public static final int TYPE_WITHOUT_PIC = 0;
    public static final int TYPE_WITH_PIC = 1;

    /**
     * Grid column count; it is used only as the span of the spacer row.
     */
    private int columnNumber = 1;
    /**
     * When true, a click on a different item clears every other selection, like a radio group.
     */
    private boolean modeRadio = false;
    /**
     * Position of the last item selected in radio mode, -1 until the first radio click. A second
     * click on this same position falls through to the toggle branch, so the item can be
     * deselected.
     */
    private int prevCheckPosition = -1;

    public AnswerAdapter(Context context, int columnNumber, boolean modeRadio) {
        super(context);
        this.columnNumber = columnNumber;
        this.modeRadio = modeRadio;
    }

    @Override
    public BaseAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_WITHOUT_PIC:
                return new AnswerWithoutPicHolder(inflater.inflate(R.layout.item_answer_text, parent, false));
            case TYPE_WITH_PIC:
                return new AnswerWithPicHolder(inflater.inflate(R.layout.item_answer_pic, parent, false));
            default:
                // getItemViewType returns only -1, 0 or 1, so this default branch builds the
                // TYPE_EMPTY spacer.
                return new EmptyAnswerStub(inflater.inflate(R.layout.item_answer_stub, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseAnswerHolder holder, int position) {
        Answer answer = data.get(position);
        if (holder instanceof AnswerWithPicHolder) {
            AnswerWithPicHolder holderWithPic = (AnswerWithPicHolder) holder;
            holderWithPic.mContent.setText(answer.getAnswerName());
            PictureLoadKit.loadImage(context, answer.getIcon(), ((AnswerWithPicHolder) holder).mIcon);
            if (answer.isChosen()) {
                holderWithPic.mContent.setBackgroundResource(R.drawable.shape_bottom_corner_bg_select);
                holderWithPic.mContent.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holderWithPic.mContent.setBackgroundResource(R.drawable.shape_bottom_corner_bg_normal);
                holderWithPic.mContent.setTextColor(context.getResources().getColor(R.color.normal_text_primary));
            }
            holderWithPic.itemView.setOnClickListener(view -> {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, answer, 0, null);
                }
                // Radio example: items 0 and 2 exist and 0 is chosen. Clicking 2 reads its false
                // flag, clears all answers and sets 2 to true, then a full refresh repaints 0 as
                // unselected. The listener above has already run, so it saw the state from before
                // the click.
                if (modeRadio && prevCheckPosition != position) {
                    boolean isChosenPrev = answer.isChosen();
                    clearChoose();
                    answer.setChosen(!isChosenPrev);
                    holderWithPic.select(!isChosenPrev);
                    // A full refresh is needed because clearChoose may have unselected a row other
                    // than this one.
                    notifyDataSetChanged();
                    prevCheckPosition = position;
                } else {
                    // Toggle branch, used in multi-select mode and for a repeated radio click on
                    // prevCheckPosition. Only this row needs redrawing.
                    answer.toggle();
                    holderWithPic.select(answer.isChosen());
                    notifyItemChanged(position);
                }
            });
        }

        if (holder instanceof AnswerWithoutPicHolder) {
            AnswerWithoutPicHolder holderWithoutPic = (AnswerWithoutPicHolder) holder;
            holderWithoutPic.mContent.setText(answer.getAnswerName());
            if (answer.isChosen()) {
                holderWithoutPic.mContent.setBackgroundResource(R.drawable.shape_corner_bg_select);
                holderWithoutPic.mContent.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holderWithoutPic.mContent.setBackgroundResource(R.drawable.shape_corner_bg_normal);
                holderWithoutPic.mContent.setTextColor(context.getResources().getColor(R.color.normal_text_primary));
            }

            // Same selection rules as the picture cell; only the background drawables differ.
            holderWithoutPic.itemView.setOnClickListener(view -> {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, answer, 0, null);
                }
                if (modeRadio && prevCheckPosition != position) {
                    boolean isChosenPrev = answer.isChosen();
                    clearChoose();
                    answer.setChosen(!isChosenPrev);
                    holderWithoutPic.select(!isChosenPrev);
                    notifyDataSetChanged();
                    prevCheckPosition = position;
                } else {
                    answer.toggle();
                    holderWithoutPic.select(answer.isChosen());
                    notifyItemChanged(position);
                }
            });
        }

        if (holder instanceof EmptyAnswerStub) {
            EmptyAnswerStub stub = (EmptyAnswerStub) holder;
            View mStub = stub.mStub;
            ViewGroup.LayoutParams params = mStub.getLayoutParams();
            // Forces the spacer to 100dp converted to pixels, whatever height its layout declares.
            params.height = DensityUtil.dip2px(100);
            mStub.setLayoutParams(params);
        }
    }

    /**
     * Returns how many grid columns a position occupies: one for each answer, and all columnNumber
     * columns for the spacer.
     */
    public int getSpanSizeLookUp(int position) {
        switch (getItemViewType(position)) {
            case TYPE_WITHOUT_PIC:
                return 1;
            case TYPE_WITH_PIC:
                return 1;
            case TYPE_EMPTY:
            default:
                return columnNumber;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Answer data = this.data.get(position);
        if (data.isEmpty()) {
            return TYPE_EMPTY;
        }
        // An answer whose icon URL is null or empty is shown as text only.
        return TextUtils.isEmpty(data.getIcon()) ? TYPE_WITHOUT_PIC : TYPE_WITH_PIC;
    }

    @Override
    public void setData(List<Answer> data) {
        // The spacer is added after the base class stores the list, so it is always the last
        // position.
        super.setData(data);
        addElement(Answer.EMPTY_ELEMENT);
    }

    /**
     * Resets the chosen flag on every entry, the spacer included; only the radio-mode click branch
     * calls it.
     */
    private void clearChoose() {
        synchronized (this) {
            for (Answer answer : this.data) {
                answer.setChosen(false);
            }
        }
    }
}
