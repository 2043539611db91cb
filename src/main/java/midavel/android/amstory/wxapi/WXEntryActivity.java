/*
 * Activity with no layout that receives WeChat's callback intents. Each time an intent arrives,
 * the shared API's handleIntent parses it and calls onResp on this object. onResp turns the
 * response into a WxObject event on the default EventBus, and the activity then finishes.
 */
package midavel.android.amstory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录与分享的回答到这里：登录发 WxObject(TypeLogin, errCode, 授权码)，分享发 WxObject(TypeShare, errCode, "")，随即关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object comes from the WxUtil singleton, so responses are parsed by the same
        // instance that sent the requests.
        WxUtil.getInstance().getApi().handleIntent(getIntent(), this);
        // Finishes right after dispatch. The result travels only through the event, so the screen
        // never stays open.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns it instead of the intent that first
        // started the activity.
        setIntent(intent);
        WxUtil.getInstance().getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Authorisation responses are the login results; every other response type is treated as a
        // share.
        if (baseResp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) baseResp).code;
            // A null code becomes an empty string so subscribers always receive a non-null value;
            // errCode carries the outcome.
            EventBus.getDefault().post(new WxObject(WxObject.TypeLogin, baseResp.errCode, code == null ? "" : code));
        } else {
            EventBus.getDefault().post(new WxObject(WxObject.TypeShare, baseResp.errCode, ""));
        }
    }
}
