/*
 * Wraps Android system services for file and package tasks: checking that a path exists, queueing
 * a download in DownloadManager and polling its status, changing a file's mode by running chmod,
 * and starting intents that install an APK or open this app's store page. downLoad and
 * downComplete share only the task id: downLoad returns it, and the caller passes it to
 * downComplete until that returns true or throws. Every system call goes through the context that
 * ImApplication.getContext() returns.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.ui.activity.ImApplication;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * 下载到指定的目录
     *
     * @param pathUrl 下载地址
     * @param mPath   下载目录
     * @param name    下载文件名称
     * @return 下载任务Id
     */
    public static long downLoad(String pathUrl, String mPath, String name) {
        Log.i(TAG, "downLoad() called with: pathUrl = [" + pathUrl + "], mPath = [" + mPath + "], name = [" + name + "]");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pathUrl));
        // 设置是否允许漫游状态下下载
        request.setAllowedOverRoaming(false);
        // 文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The extension comes from the URL text, so a URL ending in app.apk gives "apk".
        // getMimeTypeFromExtension returns null for an unknown or empty extension, and that null
        // is passed to setMimeType unchanged.
        String extension = MimeTypeMap.getFileExtensionFromUrl(pathUrl);

        String mimeString = mimeTypeMap.getMimeTypeFromExtension(extension);
        request.setMimeType(mimeString);
        // 在通知栏显示可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //指定下载的地方
        request.setDestinationInExternalPublicDir(mPath, name);
        request.setVisibleInDownloadsUi(true);
        DownloadManager downloadManager = (DownloadManager) ImApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is the only handle to the queued download; pass it to downComplete to
        // check progress.
        return downloadManager.enqueue(request);
    }

    /**
     * 查询下载状态
     *
     * @throws Exception 下载失败时抛出
     */
    @SuppressLint("Range")
    public static boolean downComplete(long taskId) throws Exception {
        Log.i(TAG, "downComplete() called with: taskId = [" + taskId + "]");
        DownloadManager.Query query = new DownloadManager.Query();
        //按任务Id过滤
        query.setFilterById(taskId);
        DownloadManager downloadManager = (DownloadManager) ImApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The query filters by one id, so the cursor holds at most one row. An unknown id gives an
        // empty cursor, and the method returns false.
        Cursor cursor = downloadManager.query(query);
        boolean downloadSuccessful = false;
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Paused, pending and running all leave the result false, so the caller has to poll
            // again. Only a successful status returns true, and a failed status throws.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    downloadSuccessful = true;
                    break;
                case DownloadManager.STATUS_FAILED:
                    throw new Exception("下载失败");
            }
        }
        cursor.close();
        return downloadSuccessful;
    }



    /**
     * 提升读写权限
     *
     * @param filePath
     */
    public static void setPermission(String filePath) {
        // Runs chmod in a separate process with mode 777, which grants read, write and execute to
        // owner, group and others. exec returns without waiting for the process to finish, and an
        // IOException is only printed.
        String[] command = {"chmod", "777", filePath};
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void installApk(String filePath) {
        // Any path that does not end in ".apk" is ignored without notice. The check is
        // case-sensitive, so ".APK" is skipped as well.
        if (!filePath.endsWith(".apk")) {
            return;
        }
        //安装包地址
        File apkFile = new File(filePath);
        Intent intent = new Intent("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        ImApplication.getContext().startActivity(intent);
    }
    public static void jumpToMarket() {  // 跳转到应用市场
        // The market details URI is built from this app's own package name, so the store app that
        // handles it opens this app's page.
        String url = "market://details?id=" + ImApplication.getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ImApplication.getContext().startActivity(intent);
    }

}
