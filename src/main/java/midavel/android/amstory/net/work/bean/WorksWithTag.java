/*
 * Lombok data bean that extends Works with the list of tags attached to a work and a checked flag.
 * Because equals and hashCode call the superclass, the inherited Works fields also count in
 * comparisons, and the class is Serializable.
 */
package midavel.android.amstory.net.work.bean;

import midavel.android.amstory.net.workTag.bean.WorkTag;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class WorksWithTag extends Works implements Serializable {
    public static final String TAG = "WorksWithTag";

    /**
     * 该作品包含的标签
     */
    private List<WorkTag> workTagList;

    private boolean checked;

    /**
     * Sets only the two fields declared here; the inherited Works fields keep whatever the Works
     * no-argument constructor gives them.
     */
    public WorksWithTag(List<WorkTag> workTagList, boolean checked) {
        this.workTagList = workTagList;
        this.checked = checked;
    }

    public WorksWithTag() {
    }
}
