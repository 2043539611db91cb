/*
 * Shows a feed of Feed messages in which each entry's itemType picks both the row layout and the
 * holder class. getItemViewType hands itemType to RecyclerView, which passes it back to
 * onCreateViewHolder. There, MessageType.valueOf maps it to a holder, and any type not listed
 * falls to a stub holder on the system-message layout. All filling of views happens inside each
 * holder's bindData. bindData receives the adapter itself, so a holder can call back into it, for
 * instance to remove its own row through funcDeleteSelf.
 */
package midavel.android.amstory.adapter

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.enums.MessageType
import midavel.android.amstory.holder.message.MessageBabyReadHolder
import midavel.android.amstory.holder.message.MessageBaseHolder
import midavel.android.amstory.holder.message.MessageDailyHolder
import midavel.android.amstory.holder.message.MessageEmptyTypeStubHolder
import midavel.android.amstory.holder.message.MessageGroupRecordFinishHolder
import midavel.android.amstory.holder.message.MessageGroupRecordHolder
import midavel.android.amstory.holder.message.MessageNewWorkHolder
import midavel.android.amstory.holder.message.MessageOriginalStoryHolder
import midavel.android.amstory.holder.message.MessageReadingNoteHolder
import midavel.android.amstory.holder.message.MessageRecommendUserHolder
import midavel.android.amstory.holder.message.MessageRefuseRecordHolder
import midavel.android.amstory.holder.message.MessageSimpleTextHolder
import midavel.android.amstory.holder.message.MessageUploadHolder
import midavel.android.amstory.net.feed.bean.Feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

class MessageAdapter(context: Context) : RecyclerAdapter<Feed, MessageBaseHolder>(context) {

    companion object {
        const val FUNC_DELETE_SELF = 0
    }

    //每一个就是对应消息数据类型

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageBaseHolder {
        val layoutInflater = LayoutInflater.from(context)

        // Some types share a holder. NEW_WORKS and NEW_TAG_RECO both use the new-work layout, and
        // both system notice types use the simple text holder.
        return when (MessageType.valueOf(viewType)) {
            MessageType.NEW_DAILY -> MessageDailyHolder(layoutInflater.inflate(R.layout.item_message_daily, parent, false))
            MessageType.UPLOAD_FILE -> MessageUploadHolder(layoutInflater.inflate(R.layout.item_message_upload, parent, false))
            MessageType.NEW_WORKS -> MessageNewWorkHolder(layoutInflater.inflate(R.layout.item_message_new_work, parent, false))
            MessageType.NEW_TAG_RECO -> MessageNewWorkHolder(layoutInflater.inflate(R.layout.item_message_new_work, parent, false))
            MessageType.NEW_BABYREAD -> MessageBabyReadHolder(layoutInflater.inflate(R.layout.item_message_new_baby_work, parent, false))
            MessageType.NEW_FRIEND_STORY -> MessageOriginalStoryHolder(layoutInflater.inflate(R.layout.item_message_original_story, parent, false))
            MessageType.SYSTEM_NOTICE, MessageType.SYSTEM_NOTICE_SINGLE -> MessageSimpleTextHolder(layoutInflater.inflate(R.layout.item_message_system, parent, false))
            MessageType.NEW_INVITE -> MessageGroupRecordHolder(layoutInflater.inflate(R.layout.item_message_new_group_record, parent, false))
            MessageType.NEW_COMPLETE -> MessageGroupRecordFinishHolder(layoutInflater.inflate(R.layout.item_message_group_record_finish, parent, false))
            MessageType.NEW_READING_NOTE -> MessageReadingNoteHolder(layoutInflater.inflate(R.layout.item_message_reading_note, parent, false))
            MessageType.USER_RECOMMEND -> MessageRecommendUserHolder(layoutInflater.inflate(R.layout.item_message_recommend_user, parent, false))
            MessageType.NEW_REFUSE_RECORD -> MessageRefuseRecordHolder(layoutInflater.inflate(R.layout.item_message_refuse_record, parent, false))
            else -> MessageEmptyTypeStubHolder(layoutInflater.inflate(R.layout.item_message_system, parent, false))
        }
    }

    override fun onBindViewHolder(holder: MessageBaseHolder, position: Int) {
        // The plain bind is routed through the payload version with an empty list, so every bind
        // reaches bindData the same way.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onBindViewHolder(holder: MessageBaseHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads come from partial change notifications, and an empty list means a full rebind
        // of the row.
        holder.bindData(data[position], this, payloads)
    }

    override fun getItemViewType(position: Int): Int {
        val feed = data[position]
        // The value returned here is the viewType later given to onCreateViewHolder, so it must be
        // one that MessageType.valueOf can map.
        return feed.itemType
    }

    fun funcDeleteSelf(position: Int) {
        // Negative positions, such as RecyclerView's NO_POSITION of -1, are ignored and never
        // reach removeElement.
        if (position > -1) {
            removeElement(position)
        }
    }

}
