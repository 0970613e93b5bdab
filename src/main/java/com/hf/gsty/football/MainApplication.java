/*
 * Application subclass that publishes itself as a static singleton in onCreate and carries a
 * pending page route. Other classes reach shared preferences and this route through getInstance,
 * so they must not run before onCreate has set the instance.
 */
package com.hf.gsty.football;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MainApplication extends Application {

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static MainApplication instance;

    /** The page route that waits to be handed to the H5 page. */
    public String jumpPath;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 首次启动时初始化第三方 SDK
     */
    public static void initSdks(MainApplication application) {
        // Registers the app id with the WeChat SDK. Nothing in this class calls it, so callers
        // decide when it runs.
        WXAPIFactory.createWXAPI(application, WECHAT_APP_ID, true).registerApp(WECHAT_APP_ID);
    }
}
