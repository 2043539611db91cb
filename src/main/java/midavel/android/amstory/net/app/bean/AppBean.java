package midavel.android.amstory.net.app.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 最新版本信息. version is the version code as text; ifUpdate 1 forces the update.
 */
@Data
@NoArgsConstructor
public class AppBean {
    private String version;
    private int versionCode;
    private String url;
    private int ifUpdate;
}
