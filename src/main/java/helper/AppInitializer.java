/*
 * Starts xUtils with the application context; this must run before any x.http() or x.getDb() call.
 */
package helper;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

public class AppInitializer {

    public static void init(Context context) {
        x.Ext.init((Application) context.getApplicationContext());
    }
}
