/*
 * Builder-style wrapper over an xUtils GET that saves a file into a chosen directory and forwards
 * the library's callbacks to a DownloadCallback. saveTo must be called before download, and build
 * returns the same object.
 */
package downloader;

import android.content.Context;
import android.net.Uri;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

import callback.DownloadCallback;

public class Downloader {

    private String dir;

    public static Downloader with(Context context) {
        return new Downloader();
    }

    public Downloader saveTo(String dir) {
        this.dir = dir;
        return this;
    }

    public Downloader build() {
        return this;
    }

    public void download(String url, DownloadCallback callback) {
        RequestParams params = new RequestParams(url);
        // The file name is the URL's last path segment, so a URL whose path ends in /x/app.apk
        // saves to dir/app.apk.
        params.setSaveFilePath(new File(dir, Uri.parse(url).getLastPathSegment()).getAbsolutePath());
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                callback.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Converts progress to a fraction from 0 to 1, and reports 0 when the total is
                // unknown or zero, so nothing is divided by zero. For example, 250 of 1000 bytes
                // gives 0.25.
                callback.onLoading(total > 0 ? (float) current / total : 0, total);
            }

            @Override
            public void onSuccess(File result) {
                callback.onCompleted(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation is reported as an error carrying the CancelledException, so callers
                // can tell it apart only by the exception type.
                callback.onError(cex);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
