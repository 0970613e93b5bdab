/*
 * Listener contract for one file download: start, fractional progress with the total size,
 * completion with the saved file, or failure.
 */
package callback;

import java.io.File;

public interface DownloadCallback {

    void onStart();

    /** @param progress the part downloaded, from 0 to 1 */
    void onLoading(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
