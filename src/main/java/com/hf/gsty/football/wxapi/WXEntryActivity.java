/*
 * Entry activity that WeChat returns to. onCreate passes the launch intent to the WeChat API, with
 * this activity as the handler, and then finishes at once. A successful sign-in response carries a
 * code, and a background thread trades that code for an access token and open id and then reads
 * the profile. The open id, nickname and avatar URL are posted on the MessageBus as EVENT_WX_INFO;
 * any failure is only logged.
 */
package com.hf.gsty.football.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.hf.gsty.football.MainApplication;
import com.hf.gsty.football.lib_common.entity.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import bus.MessageBus;
import utils.Logger;

/** WeChat's answers: a sign-in code is traded with WeChat's API (system property wechat.api.url). */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, MainApplication.WECHAT_APP_ID, false).handleIntent(getIntent(), this);
        // Finishing right away is possible because the fetch thread needs nothing from this
        // activity and can keep running after it is gone.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only successful sign-in responses go on; cancelled or denied sign-ins and all other
        // response types are dropped without notice.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            // The HTTP calls block, so they run off the main thread; the bus then brings the
            // result event back to the main looper.
            new Thread(() -> fetchUserInfo(code)).start();
        }
    }

    private void fetchUserInfo(String code) {
        String api = System.getProperty("wechat.api.url", "https://YOUR_WECHAT_API_HOST");
        try {
            // Two steps in sequence: the first call trades the app id, the secret and the code for
            // access_token and openid, and the second uses both to read the user record.
            JSONObject token = get(api + "/sns/oauth2/access_token?appid=" + MainApplication.WECHAT_APP_ID
                    + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
            JSONObject user = get(api + "/sns/userinfo?access_token=" + token.getString("access_token")
                    + "&openid=" + token.getString("openid"));
            // getString throws if a key is missing, for example when the API returns an error
            // object instead of a token. That case ends in the catch, and no event is posted.
            MessageBus.getInstance().post(new MessageEvent("EVENT_WX_INFO")
                    .put("EVENT_DATA_OPEN_ID", user.getString("openid"))
                    .put("EVENT_DATA_NICK_NAME", user.getString("nickname"))
                    .put("EVENT_DATA_HEAD_IMG_URL", user.getString("headimgurl")));
        } catch (Throwable e) {
            // Catching Throwable keeps any failure on this thread from crashing the app; the user
            // sees nothing, and only the log records it.
            Logger.log("WXEntryActivity", "user info failed: " + e.getMessage());
        }
    }

    /**
     * A blocking GET through xUtils whose body is parsed as a JSON object; a body that is not a
     * JSON object makes the constructor throw.
     */
    private static JSONObject get(String url) throws Throwable {
        return new JSONObject(x.http().getSync(new RequestParams(url), String.class));
    }
}
