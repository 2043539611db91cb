/*
 * A message record that can be copied, passed between Android components as a Parcel, or
 * serialized, with Lombok generating its accessors, builder and constructors. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, because the reader has no field
 * names to go by. The message type travels as its enum ordinal, with -1 standing for null.
 * getItemType returns that same number, so a message with no type gives -1 there as well.
 */
package midavel.android.amstory.net.message.bean;

import midavel.android.amstory.entity.message.MessageBaseEntity;
import midavel.android.amstory.utils.DateKit;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
public class UserMessage implements Serializable, Parcelable, MessageBaseEntity {

    protected int id;
    protected int mid;
    protected int fid;
    protected int tid;
    protected String createTime;
    protected String updateTime;
    protected String content;
    protected UserMessageType type;
    protected boolean isRead;
    protected int weight;

    /**
     * Copies each field one by one, so any field added to the class must also be added here or
     * copies will silently drop it.
     */
    public UserMessage(UserMessage message) {
        id = message.id;
        mid = message.mid;
        fid = message.fid;
        tid = message.tid;
        createTime = message.createTime;
        updateTime = message.updateTime;
        content = message.content;
        type = message.type;
        isRead = message.isRead;
        weight = message.weight;
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; reordering either side
     * without the other shifts every later field.
     */
    protected UserMessage(Parcel in) {
        id = in.readInt();
        mid = in.readInt();
        fid = in.readInt();
        tid = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
        content = in.readString();
        int tmpType = in.readInt();
        // Maps the stored ordinal back through values(), so 2 becomes the third declared constant
        // and -1 restores null.
        type = tmpType == -1 ? null : UserMessageType.values()[tmpType];
        // The boolean was written as a byte of 1 or 0, so any nonzero byte counts as read.
        isRead = in.readByte() != 0;
        weight = in.readInt();
    }

    public static final Creator<UserMessage> CREATOR = new Creator<UserMessage>() {
        @Override
        public UserMessage createFromParcel(Parcel in) {
            return new UserMessage(in);
        }

        @Override
        public UserMessage[] newArray(int size) {
            return new UserMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(mid);
        dest.writeInt(fid);
        dest.writeInt(tid);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(content);
        // -1 is used for null because every real ordinal is zero or more.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeInt(weight);
    }

    @Override
    public int getItemType() {
        // Uses the same ordinal encoding as the Parcel, so a missing type gives -1 instead of
        // throwing.
        return type != null ? type.ordinal() : -1;
    }

    public String getTime() {
        // Formats the update time, not the creation time.
        return DateKit.getTime(updateTime);
    }
}
