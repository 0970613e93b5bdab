/*
 * Builds every app file location under the parent of the external files directory, so the H5
 * bundle zip, its unzip folder, downloads and splash images all sit side by side.
 */
package config;

import android.content.Context;

public class FilePaths {

    private static String appDir(Context context) {
        return context.getExternalFilesDir(null).getParent();
    }

    public static String getUnzipDir(Context context) {
        return appDir(context) + "/downloaded";
    }

    public static String getIndexHtmlPath(Context context) {
        // For an app directory A this gives A/downloaded/dist/index.html, inside the unzip folder,
        // while the zip itself is A/dist.zip.
        return getUnzipDir(context) + "/dist/index.html";
    }

    public static String getZipPath(Context context) {
        return appDir(context) + "/dist.zip";
    }

    public static String getDownloadDir(Context context) {
        return appDir(context) + "/download";
    }

    public static String getSplashDir(Context context) {
        return appDir(context) + "/splash";
    }
}
