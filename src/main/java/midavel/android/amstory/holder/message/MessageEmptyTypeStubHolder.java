/*
 * Fallback holder for feed types the app cannot render. bindData ignores the Feed and shows the
 * stub avatar, a fixed sender name and a fixed notice text, and it hides the time and edit views.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.net.feed.bean.Feed;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

/**
 * @Description: 空白占位栏，用于无法显示的类型
 */
public class MessageEmptyTypeStubHolder extends MessageBaseHolder {

    @BindView(R.id.message_content)
    TextView mMessageContent;
    @BindView(R.id.func_edit)
    TextView mFuncEdit;

    public MessageEmptyTypeStubHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed entity, MessageAdapter adapter, List<Object> payloads) {
        // Every header value here is a constant, so all unsupported entries look the same.
        mUserAvatar.setImageResource(R.drawable.stub_avatar);
        mUserName.setText("小P和小I");
        mTime.setVisibility(View.GONE);

        mMessageContent.setText("Sorry...\u6211\u73b0\u5728\u663e\u793a\u4e0d\u4e86( \u2022\u0325\u0301 \u02cd \u2022\u0300\u0942 )\n\u5feb\u53bb\u66f4\u65b0\u5427~");
        mFuncEdit.setVisibility(View.GONE);
    }
}
