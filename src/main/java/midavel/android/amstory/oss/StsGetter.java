/*
 * Supplies temporary OSS credentials to the SDK. It calls the app's token endpoint synchronously
 * and copies four fields from the response map into an OSSFederationToken. When the request throws
 * an IOException, the method returns null instead of a token.
 */
package midavel.android.amstory.oss;

import midavel.android.amstory.base.xdroid.log.XLog;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.oss.NetOssHandler;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import java.io.IOException;
import java.util.Map;

public class StsGetter extends OSSFederationCredentialProvider {
    @Override
    public OSSFederationToken getFederationToken() {
        OSSFederationToken token = null;
        try {
            // execute blocks until the response arrives. The body is cast to HttpBean and its obj
            // to a map keyed by the names read below. A different shape fails with a runtime
            // exception that the IOException catch does not handle.
            Map<String, String> map = (Map<String, String>) ((HttpBean) NetOssHandler.getInstance().getAppOssToken().execute().body()).getObj();
            String accessKeyId = map.get("AccessKeyId");
            String accessKeySecret = map.get("AccessKeySecret");
            String securityToken = map.get("SecurityToken");
            String expiration = map.get("Expiration");
            XLog.d("AccessKeyId = " + accessKeyId + ", Expiration = " + expiration);
            // Expiration is passed on as the server's string, unchanged.
            token = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return token;
    }
}
