// Stand-in for RxScreenshotDetector (com.github.piasy.rxscreenshotdetector): RxScreenshotDetector.
package com.github.piasy.rxscreenshotdetector;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Locale;

import io.reactivex.Observable;

/**
 * Emits the file path of each screenshot taken while subscribed: it watches the media store for
 * new images and reports those whose path names a screenshot, added within the last seconds.
 */
public final class RxScreenshotDetector {
    private static final long MAX_AGE_SECONDS = 10;

    private RxScreenshotDetector() {
    }

    public static Observable<String> start(Activity activity) {
        ContentResolver resolver = activity.getApplicationContext().getContentResolver();
        return Observable.create(emitter -> {
            ContentObserver observer = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    String path = latestScreenshot(resolver);
                    if (path != null && !emitter.isDisposed()) {
                        emitter.onNext(path);
                    }
                }
            };
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            emitter.setCancellable(() -> resolver.unregisterContentObserver(observer));
        });
    }

    private static String latestScreenshot(ContentResolver resolver) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            long now = System.currentTimeMillis() / 1000;
            if (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot")
                    && now - added <= MAX_AGE_SECONDS) {
                return path;
            }
            return null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
