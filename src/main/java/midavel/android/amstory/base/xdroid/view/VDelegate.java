/*
 * Common view helpers a screen delegates to: lifecycle hooks, visibility changes over several
 * views at once, and short, long and debug toasts.
 */
package midavel.android.amstory.base.xdroid.view;

import android.view.View;

/**
 * View的代理接口，提供可见性控制与toast等常用操作
 */

public interface VDelegate {

	void destroy();

	void pause();

	void resume();

	//visiality
	void visible(View... views);

	void gone(View... vs);

	void inVisible(boolean keepClickable, View... views);

	//toast
	void toastShort(String msg);

	void toastLong(String msg);

	void toastDebug(String msg);
}
