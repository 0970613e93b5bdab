/*
 * Static getters and setters over the private user_session preferences file, for the login token
 * and the stored H5 version. Getters return null until a value is set, writes use apply, and every
 * call needs MainApplication's onCreate to have run.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.hf.gsty.football.MainApplication;

public class UserSession {

    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return prefs().getString("token", null);
    }

    public static void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public static String getH5Version() {
        return prefs().getString("h5_version", null);
    }

    public static void setH5Version(String version) {
        prefs().edit().putString("h5_version", version).apply();
    }
}
