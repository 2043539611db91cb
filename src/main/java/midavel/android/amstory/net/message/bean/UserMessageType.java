package midavel.android.amstory.net.message.bean;

/**
 * 用户消息类型. The server sends and takes the ordinal, and Gson the name; keep the order.
 */
public enum UserMessageType {
    NEW_WORK_AGREE,
    NEW_COLLECTION,
    NEW_STORY_COMMENT_AGREE,
    NEW_WORK_COMMENT_AGREE,
    NEW_WORK_COMMENT,
    NEW_STORY_COMMENT_REPLY,
    NEW_WORK_COMMENT_REPLY,
    NEW_FOLLOWER,
    NEW_MESSAGE_PUSH,
    NEW_CONSUME_INFO,
    NEW_BADGE_LIST,
    NEW_GOLD_BILL_LIST;

    /**
     * Throws IndexOutOfBoundsException for an ordinal that has no type.
     */
    public static UserMessageType valueOf(int ordinal) {
        return values()[ordinal];
    }
}
