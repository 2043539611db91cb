/*
 * Screen contract: layout and menu ids, view and listener binding, data setup from saved state,
 * and an event-bus opt-in.
 */
package midavel.android.amstory.base.xdroid.view;

import android.os.Bundle;
import android.view.View;

public interface IView {

    void bindUI(View rootView);

    void bindEvent();

    boolean useEventBus();

    int getOptionsMenuId();

    void initData(Bundle savedInstanceState);

    int getLayoutId();
}
