/*
 * Routes ButterKnife binding to the overload that matches the runtime type of the target or view
 * source. Any other type gets Unbinder.EMPTY, which unbind then skips.
 */
package midavel.android.amstory.base.xdroid.kit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class KnifeKit {

	public static Unbinder bind(Object obj) {
		if(obj instanceof Activity) {
			return ButterKnife.bind((Activity)obj);
		}else if(obj instanceof Dialog) {
			return ButterKnife.bind((Dialog)obj);
		}else if(obj instanceof View) {
			return ButterKnife.bind((View)obj);
		}
		// A null or unsupported object binds nothing and gets EMPTY, which unbind recognizes and
		// leaves alone.
		return Unbinder.EMPTY;
	}

	public static Unbinder bind(Object target, Object source) {
		if(source instanceof Activity) {
			return ButterKnife.bind(target, (Activity) source);
		}else if(source instanceof Dialog) {
			return ButterKnife.bind(target, (Dialog) source);
		}else if(source instanceof View) {
			return ButterKnife.bind(target, (View) source);
		}
		return Unbinder.EMPTY;
	}

	public static void unbind(Unbinder unbundler) {
		if(unbundler != Unbinder.EMPTY) {
			unbundler.unbind();
		}
	}
}
