package midavel.android.amstory.adapter;

import midavel.android.amstory.enums.MessageType;
import midavel.android.amstory.holder.message.MessageDailyHolder;
import midavel.android.amstory.holder.message.MessageRefuseRecordHolder;
import midavel.android.amstory.holder.message.MessageSimpleTextHolder;
import midavel.android.amstory.net.feed.bean.Feed;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/**
 * J29 home feed: each feed gets the holder (and layout) of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    private static Feed feed(MessageType type) {
        Feed feed = new Feed();
        feed.setType(type);
        return feed;
    }

    @Test
    public void theFeedTypePicksTheHolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageAdapter adapter = new MessageAdapter(activity);
        adapter.setData(Arrays.asList(feed(MessageType.NEW_DAILY), feed(MessageType.SYSTEM_NOTICE_SINGLE),
                feed(MessageType.NEW_REFUSE_RECORD)));
        FrameLayout parent = new FrameLayout(activity);

        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(0)) instanceof MessageDailyHolder);
        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(1)) instanceof MessageSimpleTextHolder);
        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(2)) instanceof MessageRefuseRecordHolder);
    }
}
