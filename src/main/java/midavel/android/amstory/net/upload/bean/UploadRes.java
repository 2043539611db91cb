/*
 * Upload response payload with one URL and a URL list; Lombok generates accessors and
 * constructors.
 */
package midavel.android.amstory.net.upload.bean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UploadRes {
    private String url;
    private List<String> multiUrls;
}
