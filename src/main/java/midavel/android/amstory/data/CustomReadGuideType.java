/*
 * Maps three guide kinds to integer codes: TEXT 0, PICTURE 1, VIDEO 2. These codes differ from
 * ordinal order.
 */
package midavel.android.amstory.data;

public enum CustomReadGuideType {
    TEXT(0), VIDEO(2), PICTURE(1);

    private int type;

    CustomReadGuideType() {
    }

    CustomReadGuideType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
