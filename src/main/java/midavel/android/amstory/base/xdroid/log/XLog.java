/*
 * A logging front end that stays silent unless LOG is true. Each call formats its input (JSON,
 * XML, a throwable, or a format string with arguments) through LogFormat, wraps the result in a
 * border, and hands it to XPrinter at the given priority. A null or empty tag falls back to
 * TAG_ROOT.
 */
package midavel.android.amstory.base.xdroid.log;

import android.text.TextUtils;
import android.util.Log;

public class XLog {

	/**
	 * Off by default, so every method returns without formatting until this is set to true.
	 */
	public static boolean LOG = false;

	public static String TAG_ROOT = "XDroid";

	// Json
	public static void json(String json) {
		// Without a tag, json and xml log at DEBUG under TAG_ROOT.
		json(Log.DEBUG, null, json);
	}

	public static void json(int priority, String tag, String json) {
		if (LOG) {
			String jsonResult = LogFormat.formatJson(json);
			String message = LogFormat.formatBorder(new String[]{jsonResult});
			XPrinter.println(priority, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
		}
	}

	// Xml
	public static void xml(String xml) {
		xml(Log.DEBUG, null, xml);
	}

	public static void xml(int priority, String tag, String xml) {
		if (LOG) {
			String xmlResult = LogFormat.formatXml(xml);
			String message = LogFormat.formatBorder(new String[]{xmlResult});
			XPrinter.println(priority, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
		}
	}

	// Throwable
	public static void error(Throwable throwable) {
		error(null, throwable);
	}

	public static void error(String tag, Throwable throwable) {
		if (LOG) {
			String message = LogFormat.formatBorder(new String[]{LogFormat.formatThrowable(throwable)});
			XPrinter.println(Log.ERROR, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
		}
	}

	// any message
	private static void msg(int priority, String tag, String format, Object... args) {
		// Checked before formatting so a disabled log does no formatting work.
		if (LOG) {
			String innerMessage = LogFormat.formatArgs(format, args);
			String message = LogFormat.formatBorder(new String[]{innerMessage});
			XPrinter.println(priority, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
		}
	}

	/**
	 * d and e differ only in priority; the forms without a tag log under TAG_ROOT.
	 */
	public static void d(String format, Object... args) {
		msg(Log.DEBUG, null, format, args);
	}

	public static void d(String tag, String format, Object... args) {
		msg(Log.DEBUG, tag, format, args);
	}

	public static void e(String format, Object... args) {
		msg(Log.ERROR, null, format, args);
	}

	public static void e(String tag, String format, Object... args) {
		msg(Log.ERROR, tag, format, args);
	}
}
