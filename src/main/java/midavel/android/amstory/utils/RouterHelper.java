/*
 * Launches OthersActivity through the kit Router, passing the given id as the int extra "otherId".
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.kit.Router;
import midavel.android.amstory.ui.activity.OthersActivity;

import android.app.Activity;

/**
 * 统一的路由跳转管理
 */

public class RouterHelper {

    public static void routeToOthersHomePage(Activity context, int otherHomeId) {
        Router.newIntent(context)
                .putInt("otherId", otherHomeId)
                .to(OthersActivity.class)
                .launch();
    }
}
