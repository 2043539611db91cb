/*
 * Binds a message card saying that an invited friend declined to record a role in a group story.
 * The title names the friend, story and role, the role icon and name are shown, and a tap on the
 * card opens the group recording screen in info mode for that group and story. routeToRecord
 * builds a role alignment from the role choices in a server response and starts recording through
 * GroupRecordKit.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.entity.message.MessageGroupRecordEntity;
import midavel.android.amstory.kit.Router;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.group.bean.InviteRecordFeed;
import midavel.android.amstory.net.group.bean.RoleChoose;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.GroupRecordActivity;
import midavel.android.amstory.utils.GroupRecordKit;
import midavel.android.amstory.utils.PictureLoadKit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MessageRefuseRecordHolder extends MessageBaseHolder {

    @BindView(R.id.title)
    public TextView mTitle;

    @BindView(R.id.roleCover)
    public ImageView mRoleCover;
    @BindView(R.id.roleName)
    public TextView mRoleName;

    @BindView(R.id.func_record)
    public TextView mFuncRecord;


    public MessageRefuseRecordHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed feed, MessageAdapter adapter, List<Object> payloads) {
        MessageGroupRecordEntity messageEntity = new MessageGroupRecordEntity(feed);
        InviteRecordFeed data = messageEntity.getContentData().getData();
        // The format uses the CHINA locale, and all three placeholders are plain strings from the
        // invite record; the role name appears both in the sentence and in its own view below.
        mTitle.setText(String.format(Locale.CHINA,
                "“%s”现在没有时间与你合录《%s》。找其他朋友来录制“%s”吧~", data.getUserName(), data.getStoryTitle(), data.getRoleName()));
        PictureLoadKit.loadImage(mTitle.getContext(), data.getRoleIcon(), mRoleCover);
        mRoleName.setText(String.format("“%s”", data.getRoleName()));
        /**
         * 跳转录制详情
         */
        itemView.setOnClickListener(v -> {
            prepareRouter(data);
        });
    }

    private void prepareRouter(InviteRecordFeed feed) {
        // Passes the group, story and script ids plus the story title; TYPE_INFO is the mode value
        // the activity receives under the key type.
        Router.newIntent((Activity) context)
                .to(GroupRecordActivity.class)
                .putString("group_id", feed.getGroupId())
                .putInt("story_id", feed.getStoryId())
                .putInt("story_script_id", feed.getStoryScriptId())
                .putInt("type", GroupRecordActivity.TYPE_INFO)
                .putString(Story.TAG, feed.getStoryTitle()).launch();
    }

    private void routeToRecord(InviteRecordFeed feed, HttpBean<List<RoleChoose>> bean) {
        // The alignment starts from an empty list and takes the role choices from the response
        // body, together with this feed's role id.
        JSONObject align = GroupRecordKit.getGenerateAlign(new ArrayList<>(), bean.getObj(), feed.getRoleId());

        GroupRecordKit.routeToRecord(
                (BaseActivity) mFuncRecord.getContext(),
                align, feed.getStoryId(), feed.getGroupId());
    }
}
