package midavel.android.amstory.entity.listenstory;

/**
 * <p>Description  :听故事数据基类</p>
 */
public class ListenStoryBaseEntity {
}
