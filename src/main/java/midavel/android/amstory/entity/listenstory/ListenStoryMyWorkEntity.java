package midavel.android.amstory.entity.listenstory;

/**
 * <p>Description  :听故事我的作品数据实体</p>
 */
public class ListenStoryMyWorkEntity extends ListenStoryBaseEntity {
}
