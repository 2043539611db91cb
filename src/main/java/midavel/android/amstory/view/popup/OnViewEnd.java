/*
 * Callback that receives the view whose display has ended.
 */
package midavel.android.amstory.view.popup;

import android.view.View;

public interface OnViewEnd {
    void onViewEnd(View view);
}
