/*
 * A numbered step marker for a reading plan. It inflates a frame, a number label and a check icon,
 * shows the step's one-based number, and toggles the check to mark the step as read or complete.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 阅读计划子项组件，用于阅读计划详情中的不同阶段显示
 */
public class ReadPlanItemView extends RelativeLayout {
    @BindView(R.id.planItem)
    FrameLayout planItem;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.check)
    ImageView check;

    // 当前item的排序,下标从0开始
    int order;

    public ReadPlanItemView(Context context) {
        super(context);
        // Every constructor ends in init(), so the bound views exist however the view is created,
        // including from XML.
        init();
    }

    public ReadPlanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadPlanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ReadPlanItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_read_plan_item,this,true);
        ButterKnife.bind(this);
    }

    /**
     * 设置是否已阅读
     * @param isRead
     */
    public void hasRead(boolean isRead) {
        check.setVisibility(isRead?VISIBLE:GONE);
    }

    /**
     * 设置子项是阅读计划的第几阶段。
     * @param order 从0下标开始
     */
    public void setOrder(int order) {
        this.order = order;
        // The label is one-based: order 0 shows "1" and order 2 shows "3". The zero-based value is
        // kept for getOrder.
        content.setText(String.valueOf(order+1));
    }

    public void setComplete(boolean isComplete){
        // This drives the same check icon as hasRead, so whichever of the two was called last
        // decides whether it is visible.
        check.setVisibility(isComplete?VISIBLE:GONE);
    }

    public int getOrder() {
        return order;
    }
}
