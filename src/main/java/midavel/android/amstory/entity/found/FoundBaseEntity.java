/*
 * Base for Found-page list items, where each item reports which adapter view type it renders as.
 */
package midavel.android.amstory.entity.found;

public abstract class FoundBaseEntity {
    /**
     * 获取 {@link midavel.android.amstory.adapter.FoundContentAdapter.Type} 的ordinal
     */
    public abstract int getItemType();
}
