/*
 * List entry that bundles a list of Works with a count and one click listener shared by its items;
 * Lombok supplies accessors and both constructors.
 */
package midavel.android.amstory.entity.listenstory;

import midavel.android.amstory.net.work.bean.Works;

import android.view.View;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * <p>Description  :为你定制数据实体</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class ListenStoryWithCustomEntity extends ListenStoryBaseEntity {
    /**
     * The generated all-args constructor follows field order: this count first, then the list,
     * then the listener.
     */
    private int maxCount;
    private List<Works> worksList;
    private View.OnClickListener itemOnClickListener;
}
