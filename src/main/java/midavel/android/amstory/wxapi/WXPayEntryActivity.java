/*
 * Activity with no layout that receives WeChat's pay callback intents. The shared API parses each
 * intent and calls onResp, which posts a WxObject event for pay responses only, and the activity
 * finishes after every intent.
 */
package midavel.android.amstory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的回答到这里：发 WxObject(TYPE_PAY, errCode, "")（0 成功，-1 失败，-2 取消），随即关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same WxUtil API object that sent the pay request.
        WxUtil.getInstance().getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent keeps getIntent consistent with the intent being handled.
        WxUtil.getInstance().getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are dropped without an event, and the activity still
        // finishes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxObject(WxObject.TYPE_PAY, baseResp.errCode, ""));
        }
    }
}
