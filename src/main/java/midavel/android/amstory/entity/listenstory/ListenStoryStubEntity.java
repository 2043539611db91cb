/*
 * List entry holding a title, an int that sets how a "more" action is shown, and that action's
 * click listener; Lombok generates accessors and constructors.
 */
package midavel.android.amstory.entity.listenstory;

import android.view.View;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * <p>Description  :听故事头部？数据实体</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class ListenStoryStubEntity extends ListenStoryBaseEntity {
    private String title;
    /**
     * The all-args constructor takes title, this int, then the listener, so reordering these
     * fields changes its signature for every caller.
     */
    private int funcMoreVisibility;
    private View.OnClickListener funcMoreListener;
}
