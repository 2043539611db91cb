/*
 * Listen-story list entry that carries one Works object; Lombok generates its accessors, equality
 * and both constructors.
 */
package midavel.android.amstory.entity.listenstory;

import midavel.android.amstory.net.work.bean.Works;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * <p>Description  :听故事新作品数据实体</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class ListenStoryNewStoryEntity extends ListenStoryBaseEntity {
    /**
     * As the only field, this Works is the single argument of the all-args constructor.
     */
    private Works works;
}
