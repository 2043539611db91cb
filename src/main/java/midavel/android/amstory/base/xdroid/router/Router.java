/*
 * Fluent builder for starting an Activity: newIntent sets the source activity, to sets the target
 * class, the put methods and data add extras to one Intent, and options, requestCode and anim tune
 * the start. Nothing runs until launch, which points the Intent at the target, starts it with or
 * without a result, then applies the transition. Every setter returns the same router, so the
 * calls chain in any order before launch.
 */
package midavel.android.amstory.base.xdroid.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 路由类：newIntent(activity).to(X.class).putXxx(..).anim(..).requestCode(..).launch()
 */
public class Router {

	/**
	 * Marks an animation as unset; anim must receive two values other than this for launch to
	 * apply a transition.
	 */
	public static final int RES_NONE = -1;

	private Activity from;
	private Class<?> to;
	private Intent intent;
	private ActivityOptionsCompat options;
	/**
	 * A negative code makes launch start the activity without waiting for a result.
	 */
	private int requestCode = -1;
	private int enterAnim = RES_NONE;
	private int exitAnim = RES_NONE;

	protected Router() {
		this.intent = new Intent();
	}

	/**
	 * Each call makes a fresh router with its own Intent, so extras never carry over between
	 * launches.
	 */
	public static Router newIntent(@Nullable Activity from) {
		return new Router().from(from);
	}

	protected Router from(Activity from) {
		this.from = from;
		return this;
	}

	public Router to(Class<?> to) {
		this.to = to;
		return this;
	}

	/**
	 * 整个 Bundle 并入 Intent extra
	 */
	public Router data(@Nullable Bundle data) {
		// A null bundle adds nothing; keys already in the Intent are overwritten by the bundle's
		// values.
		if (data != null) {
			intent.putExtras(data);
		}
		return this;
	}

	public Router putByte(@Nullable String key, byte value) {
		intent.putExtra(key, value);
		return this;
	}

	public Router putBoolean(@Nullable String key, boolean value) {
		intent.putExtra(key, value);
		return this;
	}

	public Router putChar(@Nullable String key, char value) {
		intent.putExtra(key, value);
		return this;
	}

	public Router putInt(@Nullable String key, int value) {
		intent.putExtra(key, value);
		return this;
	}

	public Router putLong(@Nullable String key, long value) {
		intent.putExtra(key, value);
		return this;
	}

	public Router putString(@Nullable String key, @Nullable String value) {
		intent.putExtra(key, value);
		return this;
	}

	public Router putShort(@Nullable String key, short value) {
		intent.putExtra(key, value);
		return this;
	}

	public Router putFloat(@Nullable String key, float value) {
		intent.putExtra(key, value);
		return this;
	}

	public Router putCharSequence(@Nullable String key, @Nullable CharSequence value) {
		intent.putExtra(key, value);
		return this;
	}

	public Router putParcelable(@Nullable String key, @Nullable Parcelable parcelable) {
		intent.putExtra(key, parcelable);
		return this;
	}

	public Router putParcelableArray(@Nullable String key, @Nullable Parcelable[] parcelables) {
		intent.putExtra(key, parcelables);
		return this;
	}

	public Router putParcelableArrayList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> arrayListParcelable) {
		intent.putExtra(key, arrayListParcelable);
		return this;
	}

	public Router putIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> integers) {
		intent.putExtra(key, integers);
		return this;
	}

	public Router putStringArrayList(@Nullable String key, @Nullable ArrayList<String> strings) {
		intent.putExtra(key, strings);
		return this;
	}

	public Router putCharSequenceArrayList(@Nullable String key, @Nullable ArrayList<CharSequence> charSequences) {
		intent.putExtra(key, charSequences);
		return this;
	}

	/**
	 * The parameter's static type selects Intent's Serializable overload, even when the object is
	 * also Parcelable.
	 */
	public Router putSerializable(@Nullable String key, @Nullable Serializable serializable) {
		intent.putExtra(key, serializable);
		return this;
	}

	public Router options(ActivityOptionsCompat options) {
		this.options = options;
		return this;
	}

	public Router requestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public Router anim(int enterAnim, int exitAnim) {
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
		return this;
	}

	public void launch() {
		// Any failure, such as a target missing from the manifest, is printed and swallowed, so
		// launch never throws to its caller.
		try {
			// Without an activity or a target class, launch does nothing and reports nothing.
			if (intent != null && from != null && to != null) {
				intent.setClass(from, to);
				// Options travel as a Bundle; without options, null is passed and the start uses
				// defaults.
				Bundle bundle = options == null ? null : options.toBundle();
				// A code of zero or more goes through startActivityForResult, so the answer comes
				// back to the source activity's onActivityResult.
				if (requestCode < 0) {
					ActivityCompat.startActivity(from, intent, bundle);
				} else {
					ActivityCompat.startActivityForResult(from, intent, requestCode, bundle);
				}
				// Both IDs must be set; calling overridePendingTransition right after the start
				// replaces the default transition.
				if (enterAnim != RES_NONE && exitAnim != RES_NONE) {
					from.overridePendingTransition(enterAnim, exitAnim);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭当前页面
	 */
	public static void pop(Activity activity) {
		activity.finish();
	}
}
