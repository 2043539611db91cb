/*
 * Tests MessageAdapter in two ways: how a feed's type chooses its view holder, and how a recycled
 * daily row is rebound. Both tests build the adapter on a Robolectric activity and give it Feed
 * objects made by feed(). They create holders with the view type the adapter reports for a
 * position, in the same way a RecyclerView asks for them.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.enums.MessageType;
import midavel.android.amstory.holder.message.MessageBaseHolder;
import midavel.android.amstory.holder.message.MessageDailyHolder;
import midavel.android.amstory.holder.message.MessageRefuseRecordHolder;
import midavel.android.amstory.holder.message.MessageSimpleTextHolder;
import midavel.android.amstory.net.feed.bean.Feed;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J29 home feed: each feed gets the holder (and layout) of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    /**
     * Builds a Feed with only its type set. Its content stays unset, which is enough for
     * getItemViewType and createViewHolder in the first test.
     */
    private static Feed feed(MessageType type) {
        Feed feed = new Feed();
        feed.setType(type);
        return feed;
    }

    @Test
    public void theFeedTypePicksTheHolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageAdapter adapter = new MessageAdapter(activity);
        // Positions 0, 1 and 2 hold three different types. Each assertion below pairs one position
        // with the holder class expected for it.
        adapter.setData(Arrays.asList(feed(MessageType.NEW_DAILY), feed(MessageType.SYSTEM_NOTICE_SINGLE),
                feed(MessageType.NEW_REFUSE_RECORD)));
        FrameLayout parent = new FrameLayout(activity);

        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(0)) instanceof MessageDailyHolder);
        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(1)) instanceof MessageSimpleTextHolder);
        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(2)) instanceof MessageRefuseRecordHolder);
    }

    @Test
    public void aDailyRowReusedForANonVipUserShowsNoVipMark() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageAdapter adapter = new MessageAdapter(activity);
        Feed vip = feed(MessageType.NEW_DAILY);
        // The content is the JSON the daily holder binds: a user name, a vip flag and a nested
        // data object with a title.
        vip.setContent("{\"userName\":\"小明\",\"vip\":true,\"data\":{\"title\":\"早读\"}}");
        Feed plain = feed(MessageType.NEW_DAILY);
        plain.setContent("{\"userName\":\"小红\",\"vip\":false,\"data\":{\"title\":\"晚读\"}}");
        adapter.setData(Arrays.asList(vip, plain));
        // Both feeds are NEW_DAILY, so the one holder made for position 0's type can bind either
        // of them.
        MessageBaseHolder row = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));

        // the same row shows the VIP user, then (scrolled and reused) the other user
        adapter.bindViewHolder(row, 0);
        // Binding the second feed into the same holder imitates recycling. A VIP mark that is set
        // for a vip user but never cleared for a non-vip one would survive this bind and fail the
        // last assertion.
        adapter.bindViewHolder(row, 1);

        TextView name = row.itemView.findViewById(R.id.user_name);
        assertEquals("小红", name.getText().toString());
        // Index 2 of the relative compound drawables is the end drawable. Null means nothing is
        // drawn after the name.
        assertNull(name.getCompoundDrawablesRelative()[2]);
    }
}
