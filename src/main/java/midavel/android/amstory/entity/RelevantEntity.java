/*
 * Abstract named item that also serves as a View click listener, leaving onClick to subclasses;
 * each constructor sets either resId or iconUrl, so the other stays 0 or null.
 */
package midavel.android.amstory.entity;

import android.view.View;
import lombok.Data;

@Data
public abstract class RelevantEntity implements View.OnClickListener {
    int resId;
    String name;
    String iconUrl;

    public RelevantEntity(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public RelevantEntity(String iconUrl, String name) {
        this.iconUrl = iconUrl;
        this.name = name;
    }
}
