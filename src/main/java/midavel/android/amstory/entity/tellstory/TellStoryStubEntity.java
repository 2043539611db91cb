/*
 * Section title row of the story page, with view type 3: a title text plus the visibility value
 * and click listener for an optional "more" action. The Lombok all-args constructor takes title,
 * funcMoreVisibility and funcMoreListener in that field order.
 */
package midavel.android.amstory.entity.tellstory;

import android.view.View;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 讲故事页面故事分区标题实体（占位）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class TellStoryStubEntity extends TellStoryBaseEntity {

    private String title;
    private int funcMoreVisibility;
    private View.OnClickListener funcMoreListener;

    public String getTitle() {
        return title;
    }

    public int getFuncMoreVisibility() {
        return funcMoreVisibility;
    }

    public View.OnClickListener getFuncMoreListener() {
        return funcMoreListener;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
