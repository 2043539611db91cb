/*
 * Emulates the download service on top of Robolectric's ShadowDownloadManager. enqueue lets the
 * superclass assign the id and record the request, then a daemon thread copies the address into
 * the destination file, stores size and final status on the request's shadow, and posts the
 * completion broadcast to the main looper. query builds its rows from the superclass's static
 * request map. The fetch threads, the id reset and query all lock ShadowDownloadManager.class, so
 * a query never reads a half-updated request.
 */
package midavel.android.amstory.host;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's download service under the host (registered in robolectric.properties): each enqueued
 * address is fetched into its destination file, `query` answers the status and the local file name,
 * and ACTION_DOWNLOAD_COMPLETE goes out with the id, as a device does.
 */
@Implements(DownloadManager.class)
public class ShadowDownloads extends ShadowDownloadManager {

    /** A download takes its time on a device: the app's bookkeeping after enqueue comes first. */
    private static final long TRANSFER_MILLIS = 300;

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        // The counter is static and shared by every enqueue, so the check-and-reset is done under
        // the same class lock the fetch threads and query use.
        synchronized (ShadowDownloadManager.class) {
            // a device's download ids are row ids, from 1 on (the app reads 0 as "no download")
            if ((long) ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter") < 0) {
                ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", 0L);
            }
        }
        // The superclass hands out the id and stores the request in its static requestMap under
        // that id, which query later walks.
        long id = super.enqueue(request);
        ShadowRequest download = Shadow.extract(request);
        // A query made before the fetch ends reports pending.
        download.setStatus(DownloadManager.STATUS_PENDING);
        Context context = RuntimeEnvironment.getApplication();
        // The handler is built here on the calling thread, so the fetch thread can hand the
        // broadcast to the main looper that tests drain.
        Handler main = new Handler(Looper.getMainLooper());
        Thread fetch = new Thread(() -> {
            File to = new File(download.getDestination().getPath());
            int status;
            // URL.openStream serves both http and file addresses, and try-with-resources closes
            // the stream on every path.
            try (InputStream in = new URL(download.getUri().toString()).openStream()) {
                // REPLACE_EXISTING overwrites a file left by an earlier run instead of failing
                // with FileAlreadyExistsException.
                Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // The file is already complete here, but its status stays pending for another
                // TRANSFER_MILLIS.
                Thread.sleep(TRANSFER_MILLIS);
                status = DownloadManager.STATUS_SUCCESSFUL;
            } catch (IOException | InterruptedException e) {
                System.out.println("download " + id + " of " + download.getUri() + " failed: " + e);
                // An interrupted sleep also counts as a failure, even though the copy has
                // finished.
                status = DownloadManager.STATUS_FAILED;
            }
            synchronized (ShadowDownloadManager.class) {
                // File.length gives 0 when the file was never created, so a failed fetch reports 0
                // bytes, or a partial size if the copy broke midway.
                download.setTotalSize(to.length());
                download.setBytesSoFar(to.length());
                download.setStatus(status);
            }
            // The broadcast goes out on failure too, limited by setPackage to the app's own
            // receivers, so they must read the status through query.
            main.post(() -> context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(context.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
        }, "download-" + id);
        // A daemon thread does not keep the test JVM alive if a fetch is still running when the
        // tests end.
        fetch.setDaemon(true);
        fetch.start();
        return id;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        MatrixCursor rows = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_URI,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_REASON});
        // mIds is the filter set by setFilterById; when it is null, every recorded request becomes
        // a row.
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        Map<Long, DownloadManager.Request> requests = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
        synchronized (ShadowDownloadManager.class) {
            for (Map.Entry<Long, DownloadManager.Request> entry : requests.entrySet()) {
                // With ids {2} and requests 1 and 2 recorded, request 1 is skipped and only row 2
                // is added.
                if (ids != null && Arrays.stream(ids).noneMatch(id -> id == entry.getKey())) continue;
                ShadowRequest download = Shadow.extract(entry.getValue());
                // The values follow the column order above: the local file name is the
                // destination's path, the local URI is its full string, and the reason is always
                // 0.
                rows.addRow(new Object[]{entry.getKey(), download.getStatus(), download.getDestination().getPath(),
                        download.getDestination().toString(), download.getUri().toString(), download.getTotalSize(),
                        download.getBytesSoFar(), 0});
            }
        }
        // When nothing matches, the cursor has no rows.
        return rows;
    }

    /** A public-folder destination as a device allows it to an app that targets 28: any folder, made under external storage. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyRequest extends ShadowRequest {
        /**
         * Robolectric injects the real Request here, and it is returned so that builder calls can
         * chain.
         */
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            // isDirectory is checked first because mkdirs returns false for a folder that already
            // exists.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + dir.getAbsolutePath());
            }
            // The parent sets the destination to subPath under the folder that now exists.
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }
}
