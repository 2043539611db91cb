/*
 * Thirteen message kinds whose declaration order matters, since ordinals index them.
 */
package midavel.android.amstory.enums;

/**
 * 动态的类型；服务端按名字传，列表的 view type 是它的 ordinal
 */
public enum MessageType {
    NEW_DAILY,
    UPLOAD_FILE,
    NEW_WORKS,
    NEW_TAG_RECO,
    NEW_BABYREAD,
    NEW_FRIEND_STORY,
    SYSTEM_NOTICE,
    SYSTEM_NOTICE_SINGLE,
    NEW_INVITE,
    NEW_COMPLETE,
    NEW_READING_NOTE,
    USER_RECOMMEND,
    NEW_REFUSE_RECORD;

    /**
     * ordinal → 类型
     */
    public static MessageType valueOf(int ordinal) {
        // Valid ordinals are 0 to 12; any other throws ArrayIndexOutOfBoundsException.
        return values()[ordinal];
    }
}
