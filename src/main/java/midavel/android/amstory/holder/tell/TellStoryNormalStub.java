/*
 * Section title holder with a title text and a second text beside it;
 * TellStoryNormalStub_ViewBinding assigns both fields.
 */
package midavel.android.amstory.holder.tell;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

public class TellStoryNormalStub extends TellBaseHolder {

    @BindView(R.id.title_stub)
    public TextView mTitleStub;

    @BindView(R.id.title_stub_func_more)
    public TextView mTitleStubFuncMore;

    public TellStoryNormalStub(View itemView) {
        super(itemView);
    }
}
