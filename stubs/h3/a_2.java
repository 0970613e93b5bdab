/*
 * Gets the profile on a new thread from the host in the system property qq.api.url, unlike the QQ
 * SDK, which asks its own fixed server.
 */
package h3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import x3.b_2;
import x3.c_2;
import x3.d_2;

/**
 * Stand-in for the QQ connect SDK's user info (the SDK is not served): j gets the signed-in user's profile
 * from QQ's profile server, whose address is the system property qq.api.url, and answers on the main thread.
 */
public class a_2 {

    private final c_2.Token token;

    public a_2(Context context, c_2.Token token) {
        this.token = token;
    }

    public void j(b_2 listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String url = System.getProperty("qq.api.url", "https://YOUR_QQ_API_HOST") + "/user/get_user_info"
                        + "?oauth_consumer_key=" + token.appId + "&access_token=" + token.accessToken + "&openid=" + token.openId;
                try (InputStream in = new URL(url).openStream()) {
                    JSONObject info = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    main.post(() -> listener.b(info));
                }
            } catch (Exception e) {
                main.post(() -> listener.a(new d_2(-2, "user info failed", e.toString())));
            }
        }).start();
    }
}
