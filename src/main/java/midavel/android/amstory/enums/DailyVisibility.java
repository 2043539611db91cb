/*
 * Three visibility levels, each with a numeric code and a display label.
 */
package midavel.android.amstory.enums;

/**
 * 发布内容的可见范围；code 作为表单字段 visibility 发给服务端
 */
public enum DailyVisibility {
    ALL_VISUAL(0, "所有人可见"),
    SELF_VISUAL(1, "仅自己可见"),
    MUTUAL_VISUAL(2, "互相关注的好友可见");

    private final int code;
    /**
     * This is separate from Enum.name(): getName returns this label, while name() still returns
     * the constant, e.g. ALL_VISUAL.
     */
    private final String name;

    DailyVisibility(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 按 code 取值；未知的 code 当作所有人可见
     */
    public static DailyVisibility valueOf(int code) {
        // Linear scan of the three values; for example, 2 gives MUTUAL_VISUAL, and 7 falls through
        // to the default.
        for (DailyVisibility visibility : values()) {
            if (visibility.code == code) {
                return visibility;
            }
        }
        return ALL_VISUAL;
    }
}
