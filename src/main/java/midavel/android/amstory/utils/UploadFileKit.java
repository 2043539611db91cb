/*
 * Builds okhttp multipart/form-data request bodies for file uploads.
 */
package midavel.android.amstory.utils;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFileKit {

    public static RequestBody genBody(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // A null media type leaves the part without a Content-Type header; the file goes under the
        // form field "icon" with its own file name.
        RequestBody requestBody = RequestBody.create(null, file);
        builder.addFormDataPart("icon", file.getName(), requestBody);
        return builder.build();
    }

    public static RequestBody genBody(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
}
