/*
 * The two kinds of post-editing list, each with an int code: 1 for background music and 2 for
 * effects.
 */
package midavel.android.amstory.base;

/**
 * 后期编辑的列表类型：背景音乐或音效
 */
public enum CurrentVideoType {
    TYPE_BGM(1),
    TYPE_EFFECT(2);

    private final int typeData;

    CurrentVideoType(int typeData) {
        this.typeData = typeData;
    }

    public int getTypeData() {
        return typeData;
    }
}
