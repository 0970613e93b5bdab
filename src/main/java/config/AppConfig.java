/*
 * Static access to the kept settings in the private app_config preferences file. Each call fetches
 * the file through MainApplication, so MainApplication's onCreate must have run first.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.hf.gsty.football.MainApplication;

/** The app's kept settings, and the app's API server (system property api.url). */
public class AppConfig {

    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static String getApiUrl() {
        return System.getProperty("api.url", "https://YOUR_API_HOST");
    }

    public static int getInitState() {
        // Returns 0 until markInitialized stores 1; no other value is written here.
        return prefs().getInt("init_state", 0);
    }

    public static void markInitialized() {
        // apply writes asynchronously: the new value is visible in memory at once but may not be
        // on disk yet.
        prefs().edit().putInt("init_state", 1).apply();
    }

    public static void setSplashImageUrl(String url) {
        prefs().edit().putString("splash_image_url", url).apply();
    }

    public static void setSplashLinkUrl(String url) {
        prefs().edit().putString("splash_link_url", url).apply();
    }
}
