/*
 * Two reasons music fails to load: not paid, or invalid.
 */
package midavel.android.amstory.enums;

public enum LoadMusicFailType {
    NOT_PAID,
    INVALID,;
}
