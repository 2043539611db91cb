/*
 * Adds the section header views (title, subtitle, "more" link) and the flexbox grid that
 * subclasses refill in bindData with a capped number of story cards; all four are bound during the
 * base constructor.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.R;
import midavel.android.amstory.entity.found.FoundBaseEntity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;

/**
 * 首页组合列表的item
 */
public abstract class FoundCustomSizeHolder extends FoundBaseHolder{

    @BindView(com.cjj.R.id.title)
    public TextView mTitle;
    @BindView(R.id.subTitle)
    public TextView mSubTitle;
    @BindView(R.id.func_more)
    public TextView mFuncMore;
    @BindView(R.id.flex)
    public FlexboxLayout mFlex;

    public FoundCustomSizeHolder(View itemView) {
        super(itemView);

    }

    @Override
    public abstract void bindData(FoundBaseEntity baseEntity);

}
