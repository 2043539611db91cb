/*
 * A fluent builder for launching an activity by class name. newIntent stores the starting Context,
 * to sets the target class name, the put methods add extras to one Intent, and options attaches
 * optional activity options. launch sets the component with package "midavel.android.amstory" and
 * starts the activity, going through ActivityCompat with the options bundle when options were
 * given. Nothing starts if the context or target is missing, and any exception during launch is
 * printed rather than thrown.
 */
package midavel.android.amstory.base.xdroid.router;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 路由类
 */

public class PackageRouter {

	private Context from;
	private String to;
	private Intent intent;

	/**
	 * Each router owns a fresh Intent, so extras from one navigation never carry into another.
	 */
	private PackageRouter() {
		this.intent = new Intent();
	}

	/**
	 * Returns a new router on every call; from is not checked here, and a null context only makes
	 * launch do nothing.
	 */
	public static PackageRouter newIntent(Context from) {
		PackageRouter bus = new PackageRouter();
		bus.from = from;
		return bus;
	}

	/**
	 * Expects a fully qualified class name, since launch passes it with the fixed package to
	 * setClassName.
	 */
	public PackageRouter to(String to) {
		this.to = to;
		return this;
	}

	/**
	 * 设置Intent extra字段putExtra()相关
	 */
	public PackageRouter putByte(@Nullable String key, byte value) {
		intent.putExtra(key, value);
		return this;
	}

	public PackageRouter putBoolean(@Nullable String key, boolean value) {
		intent.putExtra(key, value);
		return this;
	}

	public PackageRouter putChar(@Nullable String key, char value) {
		intent.putExtra(key, value);
		return this;
	}

	public PackageRouter putInt(@Nullable String key, int value) {
		intent.putExtra(key, value);
		return this;
	}

	public PackageRouter putLong(@Nullable String key, long value) {
		intent.putExtra(key, value);
		return this;
	}

	public PackageRouter putString(@Nullable String key, String value) {
		intent.putExtra(key, value);
		return this;
	}

	public PackageRouter putShort(@Nullable String key, short value) {
		intent.putExtra(key, value);
		return this;
	}

	public PackageRouter putFloat(@Nullable String key, float value) {
		intent.putExtra(key, value);
		return this;
	}

	public PackageRouter putCharSequence(@Nullable String key, @Nullable CharSequence value) {
		intent.putExtra(key, value);
		return this;
	}

	public PackageRouter putParcelable(@Nullable String key, @Nullable Parcelable parcelable) {
		intent.putExtra(key, parcelable);
		return this;
	}

	public PackageRouter putParcelableArray(@Nullable String key, @Nullable Parcelable[] parcelables) {
		intent.putExtra(key, parcelables);
		return this;
	}

	public PackageRouter putParcelableArrayList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> ArrayListParcelable) {
		intent.putExtra(key, ArrayListParcelable);
		return this;
	}

	public PackageRouter putIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> Integers) {
		intent.putExtra(key, Integers);
		return this;
	}

	public PackageRouter putStringArrayList(@Nullable String key, @Nullable ArrayList<String> Strings) {
		intent.putExtra(key, Strings);
		return this;
	}

	public PackageRouter putCharSequenceArrayList(@Nullable String key, @Nullable ArrayList<CharSequence> charSequences) {
		intent.putExtra(key, charSequences);
		return this;
	}

	public PackageRouter putSerializable(@Nullable String key, @Nullable Serializable serializable) {
		intent.putExtra(key, serializable);
		return this;
	}




	//-----------ActivityOptionsCompat----------------------------------------

	private ActivityOptionsCompat options;

	/**
	 * Passing null here sends launch back to the plain startActivity path.
	 */
	public PackageRouter options(ActivityOptionsCompat options){
		this.options = options;
		return this;
	}


	public void launch() {
		try {
			// Skips silently when from or to was never set, so a launch that does nothing gives no
			// error.
			if (intent != null && from != null && to != null) {
                intent.setClassName("midavel.android.amstory",to);
				if (options == null) {
					from.startActivity(intent);
				} else {
					ActivityCompat.startActivity(from, intent, options.toBundle());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


}
