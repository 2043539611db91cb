/*
 * Handles a download-finished broadcast by looking the download up by its id in the system
 * DownloadManager. A successful download is either handed to the installer, when its path looks
 * like a package, or turned into a WAV path, with MP3s decoded on an IO thread. Back on the main
 * thread, that path is stored against the matching sound or sentence row and a
 * DownloadCompleteEvent is posted. If neither row matches, a toast shows the path instead.
 */
package midavel.android.amstory.receiver;

import midavel.android.amstory.audio.Mp3Decoder;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.event.DownloadCompleteEvent;
import midavel.android.amstory.utils.FileUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadReceiver extends BroadcastReceiver {
    public static final String TAG = "DownloadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to -1 when the intent carries no id; that value is still passed on to the
        // query.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        updateDownloadStatus(context, downloadId);
    }

    /**
     * synchronized serialises the cursor work of overlapping broadcasts on this instance; the
     * decode and the database update run later on other threads and are outside the lock.
     */
    private synchronized void updateDownloadStatus(final Context context, final long downloadId) {
        Log.i(TAG, "updateDownloadStatus() called with: context = [" + context + "], taskId = [" + downloadId + "]");
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // A null cursor returns before the close at the end, which could not be called on it.
        if (cursor == null) {
            return;
        } else if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                String fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                Log.i(TAG, "updateDownloadStatus: fileName = [ " + fileName + " ] ");
                // Package files are installed instead of being decoded or stored; the cursor is
                // closed here because this early return skips the close at the bottom.
                if (preCheckFile(fileName)) {
                    cursor.close();
                    return;
                }

                // decode mp3 downloads to wav unless a wav already exists
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Takes the decode branch only for an .mp3 whose .wav sibling is missing.
                        // For example, /d/a.mp3 with /d/a.wav present emits /d/a.wav directly, and
                        // a non-mp3 path is emitted unchanged by replace unless it contains .mp3
                        // elsewhere.
                        if (!(fileName.endsWith(".mp3") && !Kits.File.isFileExist(fileName.replace(".mp3", ".wav")))) {
                            String newPath = fileName.replace(".mp3", ".wav");
                            subscriber.onNext(newPath);
                        } else {
                            try {
                                subscriber.onNext(Mp3Decoder.decode(fileName));
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            // The download id, cast to int, is tried first as a sound key and then
                            // as a sentence key; the first update that reports true posts the
                            // event and stops.
                            if (SoundDao.getInstance().update((int) downloadId, s)) {
                                EventBus.getDefault().post(new DownloadCompleteEvent(downloadId, s));
                                return;
                            }

                            if (SentenceDao.getInstance().update((int) downloadId, s)) {
                                EventBus.getDefault().post(new DownloadCompleteEvent(downloadId, s));
                                return;
                            }

                            // Reached only when neither table accepted the id, so the download is
                            // just reported to the user by toast.
                            ToastUtils.showToast("音频下载完成啦！存放在您的下载文件夹[" + s + "]中啦！");

                        }, Throwable::printStackTrace);
            }
        }
        cursor.close();
    }

    /**
     * Returns true, after starting installation, for any path containing the text apk anywhere,
     * not only as its extension.
     */
    private boolean preCheckFile(String fileName) {
        if (fileName.contains("apk")) {
            FileUtils.installApk(fileName);
            return true;
        }

        return false;
    }
}
