/*
 * Row holder exposing the four category tag views of the tell list, filled by
 * TellStoryCategory_ViewBinding.
 */
package midavel.android.amstory.holder.tell;

import midavel.android.amstory.R;

import android.view.View;

import butterknife.BindView;

public class TellStoryCategory extends TellBaseHolder {

    /**
     * Public and non-final, because TellStoryCategory_ViewBinding assigns these directly and later
     * sets them back to null.
     */
    @BindView(R.id.tag_shuiqiangushi)
    public View mTagShuiqiangushi;

    @BindView(R.id.tag_jiankangjiaoyu)
    public View mTagJiankangjiaoyu;

    @BindView(R.id.tag_pingejiaoyu)
    public View mTagPingejiaoyu;

    @BindView(R.id.tag_all_cate)
    public View mTagAllCate;

    public TellStoryCategory(View itemView) {
        super(itemView);
    }
}
