package x3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ connect SDK (a sign-in and share service, not served) under the app's names: b creates,
 * f signs in (answer in onActivityResult 11101), share shares (10103), h hands the answer on, e/i/j the token.
 */
public class c_2 {

    private final Token token;

    private c_2(String appId) {
        token = new Token(appId);
    }

    public static c_2 b(String appId, Context context) {
        return new c_2(appId);
    }

    /**
     * Always starts the QQ app, unlike the QQ SDK, which can fall back to a web sign-in when QQ is
     * not installed.
     */
    public void f(Activity activity, String scope, b_2 listener) {
        Bundle extras = new Bundle();
        extras.putString("scope", scope);
        ask(activity, "com.tencent.open.LOGIN", extras, 11101);
    }

    public void share(Activity activity, Bundle params, boolean qzone) {
        ask(activity, qzone ? "com.tencent.open.SHARE_QZONE" : "com.tencent.open.SHARE_QQ", params, 10103);
    }

    private void ask(Activity activity, String action, Bundle extras, int requestCode) {
        Intent intent = new Intent(action).setPackage("com.tencent.mobileqq").putExtras(extras)
                .putExtra("appid", token.appId);
        activity.startActivityForResult(intent, requestCode);
    }

    public Token e() {
        return token;
    }

    /**
     * Drops expiresIn, unlike the QQ SDK, which also keeps the token's expiry.
     */
    public void i(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public void j(String openId) {
        token.openId = openId;
    }

    /** Hands QQ's answer (its JSON in the extra key_response) to the listener. */
    public static boolean h(int requestCode, int resultCode, Intent data, b_2 listener) {
        // Ignores requestCode, so any answer goes to the listener, unlike the QQ SDK, which acts
        // only on its own request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return false;
        }
        try {
            listener.b(new JSONObject(data.getStringExtra("key_response")));
        } catch (JSONException | NullPointerException e) {
            listener.a(new d_2(-4, "bad answer", e.getMessage()));
        }
        return true;
    }

    public static class Token {
        public final String appId;
        public String openId;
        public String accessToken;

        Token(String appId) {
            this.appId = appId;
        }
    }
}
