/*
 * Decides whether an update is offered by comparing a server-supplied version code with the
 * installed package's versionCode.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /** Whether the given version code is newer than the installed app's. */
    public static boolean hasNewVersion(Context context, Integer versionCode) {
        try {
            // A null code, or a package lookup that fails, counts as no update. For example, 2
            // against an installed 1 gives true, and 1 against 1 gives false.
            return versionCode != null
                    && versionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
