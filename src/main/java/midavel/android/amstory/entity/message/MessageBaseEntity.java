/*
 * Declares one contract: an object that reports an integer item type.
 */
package midavel.android.amstory.entity.message;

public interface MessageBaseEntity {

    public int getItemType();
}
