/*
 * Lists system-message Feeds. Each feed's getItemType becomes the adapter view type, which is
 * mapped back to a MessageType to choose a holder. SYSTEM_NOTICE and SYSTEM_NOTICE_SINGLE get a
 * MessageSimpleTextHolder, and every other type gets a MessageEmptyTypeStubHolder; both use the
 * same layout. Binding is left entirely to the holder's bindData.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.enums.MessageType;
import midavel.android.amstory.holder.message.MessageBaseHolder;
import midavel.android.amstory.holder.message.MessageEmptyTypeStubHolder;
import midavel.android.amstory.holder.message.MessageSimpleTextHolder;
import midavel.android.amstory.net.feed.bean.Feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

/**
 * 系统用户消息列表的Adapter
 */
public class SystemUserAdapter extends RecyclerAdapter<Feed, MessageBaseHolder> {

    public SystemUserAdapter(Context context) {
        super(context);
    }

    @Override
    public MessageBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The int type produced by getItemViewType is turned back into a MessageType. Both notice
        // cases share one holder class.
        switch (MessageType.valueOf(viewType)) {
            case SYSTEM_NOTICE:
            case SYSTEM_NOTICE_SINGLE:
                return new MessageSimpleTextHolder(LayoutInflater.from(context).inflate(R.layout.item_message_system, parent, false));
            default:
                return new MessageEmptyTypeStubHolder(LayoutInflater.from(context).inflate(R.layout.item_message_system, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(MessageBaseHolder holder, int i) {
        // The two extra bindData arguments are always passed as null from this adapter.
        holder.bindData(data.get(i), null, null);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken straight from the feed, so it must be a value that the
        // MessageType mapping in onCreateViewHolder accepts.
        return data.get(position).getItemType();
    }
}
