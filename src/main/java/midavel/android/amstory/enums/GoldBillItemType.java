/*
 * Kinds of reading-coin income records, with a lookup from integer codes.
 */
package midavel.android.amstory.enums;

/**
 * 阅读币进账详情-子项类型
 */
public enum GoldBillItemType {
    CONTINUOUS_LOGIN,
    FINISH_TODAY_READING_PLAN,
    OBTAIN_COMMON_BADGE,
    OBTAIN_SPECIAL_BONUS,
    PUBLISH_ORIGINAL_STORY,
    SHARE_BADGE,
    SHARE_ORIGINAL_STORY,
    SHARE_WORKS,
    FIRST_FOLLOW_OTHERS,
    FIRST_FOLLOWED_BY_OTHERS,
    PUBLISH_READING_DAILY,
    FIRST_COLLECT_STORY,
    COMMON_RECORD,
    FAST_RECORD,
    STORY_AMBITUS,
    LISTEN_OTHERS_WORKS,
    NOT_FIRST_SOUND_CARD,
    EXCHANGE_OFFLINE_TICKET,
    MULTI_WORKS_PAYMENT,
    OTHER;

    /**
     * Looks a code up by ordinal, and anything out of range falls back to OTHER. So valueOf(3)
     * gives OBTAIN_SPECIAL_BONUS, but valueOf(0) gives OTHER rather than CONTINUOUS_LOGIN, since
     * the check also rejects 0.
     */
    public static GoldBillItemType valueOf(int ordinal) {
        if (ordinal <= 0 || ordinal >= values().length) {
            return OTHER;
        } else return values()[ordinal];
    }
}
