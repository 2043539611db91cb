package midavel.android.amstory.view.callback;

/**
 * Reports clicks on an item of a RecyclerView inside a ViewPager2 page, giving both positions.
 */
public interface ViewPagerItemCallback<Type> {

    /**
     * @param vp_position       ViewPage2 位置
     * @param recycler_position RecyclerView 的Adapter 位置
     * @param type              数据类型
     */
    void onItemClick(int vp_position, int recycler_position, Type type);

    /**
     * @param vp_position       ViewPage2 位置
     * @param recycler_position RecyclerView 的Adapter 位置
     * @param type              数据类型
     */
    void onItemLongClick(int vp_position, int recycler_position, Type type);
}
