/*
 * Uploads local files to object storage through the OSS SDK and hands back the public URL of each
 * stored object. Each upload method checks the file, builds a timestamped key with
 * genIconObjectKey and prefixes it by Type in getPutObjectRequest. It then runs the blocking
 * putObject when the returned Observable or Flowable is subscribed. The URL comes from the
 * OssNameKit method for that type, given the unprefixed key. The prefixes here and the directories
 * in OssNameKit must stay in step, or a returned URL names an object that was never written.
 */
package midavel.android.amstory.oss;

import midavel.android.amstory.net.role.bean.AudioItem;
import midavel.android.amstory.ui.activity.ImApplication;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class OssServer {

    /**
     * Client created in the constructor and used by every upload. Its configuration allows one
     * request at a time and two retries after a failure.
     */
    private OSS oss;

    /**
     * Filled on the first getInstance call. The constructor is public, so other instances, each
     * with its own client, can still be made.
     */
    private static OssServer instance;

    public OssServer() {
        // The SDK asks this provider for a federation token instead of holding fixed keys;
        // StsGetter fetches it from the app server.
        OSSFederationCredentialProvider credentialProvider = new StsGetter();

        ClientConfiguration config = new ClientConfiguration();
        // Both timeouts are in milliseconds: 15 * 1000 is 15 seconds.
        config.setConnectionTimeout(15 * 1000);             // 连接超时时间
        config.setSocketTimeout(15 * 1000);                 // socket超时时间
        config.setMaxConcurrentRequest(1);         // 最大并发请求书
        config.setMaxErrorRetry(2);                         // 失败后最大重试次数

        OSSLog.enableLog();                      // 本地日志

        // The endpoint can be pointed elsewhere with the system property "amstory.oss"; an address
        // endpoint is reached path-style, with the address as its Host, and through itself as the
        // HTTP proxy, so that the request line names the whole address (the SDK's path starts "//").
        String endpoint = System.getProperty("amstory.oss", "oss-cn-beijing.aliyuncs.com");
        android.net.Uri address = android.net.Uri.parse(endpoint);
        config.setIpWithHeader(address.getEncodedAuthority());
        // Only an endpoint with an explicit port turns on the proxy settings.
        if (address.getPort() > 0) {
            config.setProxyHost(address.getHost());
            config.setProxyPort(address.getPort());
        }
        // The context comes from ImApplication, so the application must exist before the first
        // getInstance call.
        oss = new OSSClient(ImApplication.getContext(), endpoint, credentialProvider, config);
    }

    public static OssServer getInstance() {
        if (instance == null) {
            instance = new OssServer();
        }
        return instance;
    }

    /**
     * 上传作品图片
     */
    public Observable<String> uploadWorks(String objectKey, String filePath) {
        // Uses the String overload of preCheck, which tests the given key rather than the file
        // name. When that check fails, the method returns null instead of an Observable, so
        // callers must check before subscribing.
        if (preCheck(objectKey, filePath)) return null;
        // The request is built now, so the WORKS prefix uses the user id read at call time.
        PutObjectRequest put = getPutObjectRequest(objectKey, filePath, Type.WORKS);

        // The upload runs on each subscription, so subscribing twice uploads the file twice.
        return Observable.create(subscriber -> {
            try {
                oss.putObject(put);
                // The URL reads the user id again at subscription time and must match the id in
                // the key prefix built above.
                String url = OssNameKit.getWorksUrl(SpUtils.getInstance().getUserId(), objectKey);
                subscriber.onNext(url);
                subscriber.onCompleted();
            } catch (ClientException | ServiceException e) {
                // Unlike the batch methods, a failed upload reaches the subscriber as an error,
                // and no toast is shown.
                subscriber.onError(e);
            }

        });
    }

    /**
     * 批量上传文件
     *
     * @param files 文件们
     * @param type  文件类型 BG or COMMENT etc.
     */
    public Observable<List<String>> uploadFiles(List<String> files, Type type) {
        // Files are uploaded one after another inside the subscription. The list is emitted once,
        // after the loop, and keeps the input order of the files that succeeded.
        return Observable.create(subscriber -> {
            List<String> urls = new ArrayList<>();
            for (String file : files) {
                File f = new File(file);
                // 1. 检查
                if (preCheck(f.getName(), f)) continue;

                // 2. 生成objectKey
                String objectKey = genIconObjectKey(f.getName());

                // 3. 上传至oss
                PutObjectRequest put = getPutObjectRequest(objectKey, file, type);

                try {
                    // putObject is the SDK's blocking call, so the subscribing thread waits for
                    // each file in turn.
                    oss.putObject(put);
                    // 文件全路径
                    String url = "";
                    // Only BG, COMMENT and GROUP_RECORD have a URL builder here; for any other
                    // type url stays empty and that empty string is still added.
                    switch (type) {
                        case BG:
                            url = OssNameKit.getIconUrl(objectKey);
                            break;
                        case COMMENT:
                            url = OssNameKit.getCommentUrl(objectKey);
                            break;
                        case GROUP_RECORD:
                            url = OssNameKit.getGroupRecordUrl(objectKey);
                            break;
                    }
                    urls.add(url);
                } catch (ClientException | ServiceException e) {
                    // A failed file is reported by toast and left out of the list, so the list can
                    // be shorter than files and the subscriber never sees an error.
                    ToastUtils.showToast("文件名为[ " + f.getName() + " ]的文件上传失败了...");
                    e.printStackTrace();
                }
            }
            // An empty list is emitted when files is empty or every file was skipped or failed.
            subscriber.onNext(urls);
            subscriber.onCompleted();
        });
    }

    /**
     * 批量上传文件(有序)
     *
     * @param files 文件们
     * @param type  文件类型 BG or COMMENT etc.
     */
    public Observable<List<AudioItem>> uploadFilesWithOrder(List<AudioItem> files, Type type) {
        // Same flow as uploadFiles, but each result keeps the order number of its AudioItem.
        // Callers can therefore match results to inputs even when failures make the list shorter.
        return Observable.create(subscriber -> {
            List<AudioItem> items = new ArrayList<>();
            for (AudioItem file : files) {
                // On input the AudioItem's url holds the local path; the output item carries the
                // remote URL under the same order.
                File f = new File(file.getUrl());
                // 1. 检查
                if (preCheck(f.getName(), f)) continue;

                // 2. 生成objectKey
                String objectKey = genIconObjectKey(f.getName());

                // 3. 上传至oss
                PutObjectRequest put = getPutObjectRequest(objectKey, file.getUrl(), type);

                try {
                    oss.putObject(put);
                    // 文件全路径
                    String url = "";
                    switch (type) {
                        case BG:
                            url = OssNameKit.getIconUrl(objectKey);
                            break;
                        case COMMENT:
                            url = OssNameKit.getCommentUrl(objectKey);
                            break;
                        case GROUP_RECORD:
                            url = OssNameKit.getGroupRecordUrl(objectKey);
                            break;
                    }
                    items.add(AudioItem.create(file.getOrder(), url));
                } catch (ClientException | ServiceException e) {
                    ToastUtils.showToast("文件名为[ " + f.getName() + " ]的文件上传失败了...");
                    e.printStackTrace();
                }
            }
            subscriber.onNext(items);
            subscriber.onCompleted();
        });
    }

    /**
     * 批量上传小图标
     *
     * @param fileNames 文件们的路径
     */
    public Observable<List<String>> uploadIcons(List<String> fileNames) {
        // Defaults the type to BG.
        return uploadIcons(fileNames, Type.BG);
    }

    /**
     * 批量上传小图标
     *
     * @param fileNames 文件们的路径
     * @param type      文件类型
     */
    public Observable<List<String>> uploadIcons(List<String> fileNames, Type type) {
        // unsafeCreate takes the same OnSubscribe as create. The loop mirrors uploadFiles, but
        // here FEED_BACK and FREE_RECORD have URL builders instead of GROUP_RECORD.
        return Observable.unsafeCreate(subscriber -> {
            List<String> urls = new ArrayList<>();
            for (String file : fileNames) {
                File f = new File(file);
                // 1. 检查
                if (preCheck(f.getName(), f)) continue;

                // 2. 生成objectKey
                String objectKey = genIconObjectKey(f.getName());

                // 3. 上传至oss
                PutObjectRequest put = getPutObjectRequest(objectKey, file, type);

                try {
                    oss.putObject(put);
                    String url = "";
                    // Types without a case here, GROUP_RECORD among them, give an empty URL that
                    // is still added to the list.
                    switch (type) {
                        case BG:
                            // 文件全路径
                            url = OssNameKit.getIconUrl(objectKey);
                            break;
                        case COMMENT:
                            url = OssNameKit.getCommentUrl(objectKey);
                            break;
                        case FEED_BACK:
                            url = OssNameKit.getFeedBackUrl(objectKey);
                            break;
                        case FREE_RECORD:
                            url = OssNameKit.getFreeRecordUrl(objectKey);
                            break;
                    }
                    urls.add(url);
                } catch (ClientException | ServiceException e) {
                    ToastUtils.showToast("文件名为[ " + f.getName() + " ]的文件上传失败了...");
                    e.printStackTrace();
                }
            }
            subscriber.onNext(urls);
            subscriber.onCompleted();
        });
    }

    /**
     * 批量上传文件
     *
     * @param filePaths 文件们的路径
     * @param type      文件类型
     */
    public Flowable<List<String>> uploadFilesFlowable(List<String> filePaths, Type type) {
        // RxJava 2 version of uploadIcons with the same type cases. BUFFER is enough because only
        // one list is ever emitted.
        return Flowable.create(subscriber -> {
            List<String> urls = new ArrayList<>();
            for (String filePath : filePaths) {
                File f = new File(filePath);
                // 1. 检查
                if (preCheck(f.getName(), f)) continue;

                // 2. 生成objectKey
                String objectKey = genIconObjectKey(f.getName());

                // 3. 上传至oss
                PutObjectRequest put = getPutObjectRequest(objectKey, filePath, type);

                try {
                    oss.putObject(put);
                    String url = "";
                    switch (type) {
                        case BG:
                            // 文件全路径
                            url = OssNameKit.getIconUrl(objectKey);
                            break;
                        case COMMENT:
                            url = OssNameKit.getCommentUrl(objectKey);
                            break;
                        case FEED_BACK:
                            url = OssNameKit.getFeedBackUrl(objectKey);
                            break;
                        case FREE_RECORD:
                            url = OssNameKit.getFreeRecordUrl(objectKey);
                            break;
                    }
                    urls.add(url);
                } catch (ClientException | ServiceException e) {
                    ToastUtils.showToast("文件名为[ " + f.getName() + " ]的文件上传失败了...");
                    e.printStackTrace();
                }
            }
            subscriber.onNext(urls);
            subscriber.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 上传文件
     *
     * @param filePath 文件的路径
     * @param type     文件类型
     */
    public Observable<String> uploadFile(String filePath, Type type) {
        // Single-file upload that emits one value: the URL on success, null when the check or the
        // upload fails, and an empty string for a type without a URL builder.
        return Observable.unsafeCreate(subscriber -> {
            String objectKey = null;
            File f = new File(filePath);

            // A failed check becomes a null value rather than an error, so subscribers must handle
            // null.
            if (preCheck(f.getName(), f)) {
                subscriber.onNext(null);
                subscriber.onCompleted();
                return;
            }

            // 2. 生成objectKey
            objectKey = genIconObjectKey(f.getName());

            // 3. 上传至oss
            PutObjectRequest put = getPutObjectRequest(objectKey, filePath, type);

            try {
                oss.putObject(put);
                // objectKey is reused here: after the switch it holds the full URL, not the key.
                switch (type) {
                    case BG:
                        // 文件全路径
                        objectKey = OssNameKit.getIconUrl(objectKey);
                        break;
                    case COMMENT:
                        objectKey = OssNameKit.getCommentUrl(objectKey);
                        break;
                    case FEED_BACK:
                        objectKey = OssNameKit.getFeedBackUrl(objectKey);
                        break;
                    case FREE_RECORD:
                        objectKey = OssNameKit.getFreeRecordUrl(objectKey);
                        break;
                    default:
                        objectKey = "";
                }
            } catch (ClientException | ServiceException e) {
                ToastUtils.showToast("文件名为[ " + f.getName() + " ]的文件上传失败了...");
                e.printStackTrace();
                // A failed upload gives the same null as a failed check, so the two cases look
                // alike to the subscriber.
                objectKey = null;
            }

            subscriber.onNext(objectKey);
            subscriber.onCompleted();
        });
    }

    /**
     * 上传文件
     *
     * @param filePath 文件的路径
     * @param type     文件类型
     */
    public Flowable<String> uploadFileFlowable(String filePath, Type type) {
        // Flowable form of uploadFile that signals failures as errors instead of null. RxJava 2
        // rejects null values, which is why a failed check is turned into a FileNotFoundException
        // carrying the path.
        return Flowable.create(subscriber -> {
            String objectKey = null;
            File f = new File(filePath);

            if (preCheck(f.getName(), f)) {
                subscriber.onError(new FileNotFoundException(filePath));
                return;
            }

            // 2. 生成objectKey
            objectKey = genIconObjectKey(f.getName());

            // 3. 上传至oss
            PutObjectRequest put = getPutObjectRequest(objectKey, filePath, type);

            try {
                oss.putObject(put);
                switch (type) {
                    case BG:
                        // 文件全路径
                        objectKey = OssNameKit.getIconUrl(objectKey);
                        break;
                    case COMMENT:
                        objectKey = OssNameKit.getCommentUrl(objectKey);
                        break;
                    case FEED_BACK:
                        objectKey = OssNameKit.getFeedBackUrl(objectKey);
                        break;
                    case FREE_RECORD:
                        objectKey = OssNameKit.getFreeRecordUrl(objectKey);
                        break;
                    default:
                        objectKey = "";
                }
            } catch (ClientException | ServiceException e) {
                ToastUtils.showToast("文件名为[ " + f.getName() + " ]的文件上传失败了...");
                e.printStackTrace();
                // The return keeps onNext from running after onError.
                subscriber.onError(e);
                return;
            }

            subscriber.onNext(objectKey);
            subscriber.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 上传头像
     *
     * @param filePath
     * @return
     */
    public Observable<String> uploadHeadImage(String filePath) {
        // Always uploads under the profile picture prefix and emits the head image URL, or null
        // when putObject fails.
        return Observable.create(subscriber -> {
            String objectKey = null;
            File f = new File(filePath);

            if (preCheck(f.getName(), f)) return;

            // 2. 生成objectKey
            objectKey = genIconObjectKey(f.getName());

            // 3. 上传至oss
            PutObjectRequest put = getPutObjectRequest(objectKey, filePath, Type.PROFILE_PICTURE);

            try {
                oss.putObject(put);
                // 文件全路径
                objectKey = OssNameKit.getHeadImageUrl(objectKey);
            } catch (ClientException | ServiceException e) {
                ToastUtils.showToast("文件名为[ " + f.getName() + " ]的文件上传失败了...");
                e.printStackTrace();
                objectKey = null;
            }

            subscriber.onNext(objectKey);
            subscriber.onCompleted();
        });
    }

    /**
     * Keeps the extension last and inserts the current time in milliseconds before it, so repeat
     * uploads of one name get different keys. With T as that time, photo.jpg becomes photo._T.jpg,
     * a.b.png becomes a.b._T.png, and a name without a dot, such as readme, becomes readme_T.
     */
    private String genIconObjectKey(String file) {
        // split drops trailing empty parts, so a name such as file. gives a single part and takes
        // the no-dot branch, producing file._T.
        String[] ele = file.split("\\.");
        int length = ele.length;
        if (length < 2) {
            return file + "_" + System.currentTimeMillis();
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length - 1; i++) {
            sb.append(ele[i]);
            sb.append(".");
        }
        sb.append("_");
        sb.append(System.currentTimeMillis());
        sb.append(".");
        sb.append(ele[length - 1]);
        return sb.toString();
    }

    /**
     * Prefixes the key with the storage directory for its type. WORKS also embeds the current user
     * id, so its key depends on who is signed in when the request is built.
     */
    private PutObjectRequest getPutObjectRequest(String objectKey, String file, Type type) {
        switch (type) {
            case WORKS:
                objectKey = String.format(Locale.CHINA, "app/works/%d/", SpUtils.getInstance().getUserId()) + objectKey;
                break;
            case BG:
                objectKey = "app/backgroud/" + objectKey;
                break;
            case COMMENT:
                objectKey = "app/comment/" + objectKey;
                break;
            case GROUP_RECORD:
                objectKey = "app/group_record/" + objectKey;
                break;
            case PROFILE_PICTURE:
                objectKey = "app/profile_picture/" + objectKey;
                break;
            case FEED_BACK:
                objectKey = "app/feedback/" + objectKey;
                break;
            case FREE_RECORD:
                // freeRecord is joined to the key with no separator, the same way
                // OssNameKit.getFreeRecordUrl joins it, so the URL names this exact key.
                objectKey = "app/freeRecord" + objectKey;
                break;
        }
        // The prefixed key goes into the request, while the upload methods pass the unprefixed key
        // to OssNameKit, which adds the same directory itself.
        return new PutObjectRequest("example-bucket", objectKey, file);
    }

    /**
     * Returns true when the upload should be skipped, showing a toast first. It is used only by
     * uploadWorks and checks the caller's key and that the path exists.
     */
    private boolean preCheck(String objectKey, String file) {
        if (TextUtils.isEmpty(objectKey)) {
            ToastUtils.showToast("文件标志不能为空");
            return true;
        }
        if (!new File(file).exists()) {
            ToastUtils.showToast("文件不存在");
            return true;
        }

        return false;
    }

    /**
     * Returns true when the upload should be skipped: an empty name, as an empty path gives, or a
     * missing file. Callers pass f.getName() as the key, so the emptiness test applies to the file
     * name.
     */
    private boolean preCheck(String objectKey, File f) {
        if (TextUtils.isEmpty(objectKey)) {
            ToastUtils.showToast("文件标志不能为空");
            return true;
        }
        if (!f.exists()) {
            ToastUtils.showToast("文件不存在");
            return true;
        }
        if (!f.isFile()) {
            ToastUtils.showToast("选中的是文件夹");
        }

        return false;
    }

    /**
     * Chooses the storage directory in getPutObjectRequest and the URL builder in the upload
     * methods; not every upload method has a URL case for every value.
     */
    public enum Type {
        /**
         * 作品图片
         */
        WORKS,
        /**
         * 背景图标
         */
        BG,
        /**
         * 评论
         */
        COMMENT,
        /**
         * 学习组录音
         */
        GROUP_RECORD,
        /**
         * 头像图片
         */
        PROFILE_PICTURE,
        /**
         * 反馈预留图片
         */
        FEED_BACK,
        /**
         * 自由录音
         */
        FREE_RECORD;
    }
}
