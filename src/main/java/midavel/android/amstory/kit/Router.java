package midavel.android.amstory.kit;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * 与 base.xdroid.router.Router 同一实现，供 kit 包的调用方使用
 */
public class Router extends midavel.android.amstory.base.xdroid.router.Router {

	public static Router newIntent(@Nullable Activity from) {
		Router router = new Router();
		router.from(from);
		return router;
	}

	/**
	 * Returns this router typed as kit.Router, so Kotlin helpers can hand it on.
	 */
	@Override
	public Router to(Class<?> to) {
		super.to(to);
		return this;
	}
}
