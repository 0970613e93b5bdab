/*
 * Singleton that starts a file download through xUtils, records it in a local download table and
 * reports each final state to registered listeners. startDownload first saves a WAITING row, which
 * gives the DownloadInfo its id, and then issues the HTTP GET. The callback updates that same row
 * to FINISHED, ERROR or STOPPED and hands the object to every listener.
 */
package com.hf.gsty.football.lib_common.utils.xutils;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import download.DownloadInfo;

public class DownloadHelper {

    private static final DownloadHelper INSTANCE = new DownloadHelper();

    /**
     * Listeners are only ever added here; copy-on-write lets a listener be added while a
     * notification loop is running.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public interface DownloadListener {
        void onChanged(DownloadInfo downloadInfo);
    }

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void startDownload(String url, String fileName, String dir, boolean autoResume, boolean autoRename)
            throws DbException {
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("download.db").setDbVersion(1));
        DownloadInfo info = new DownloadInfo();
        info.setUrl(url);
        info.setFileSavePath(new File(dir, fileName).getAbsolutePath());
        info.setState(DownloadState.WAITING);
        // saveBindingId writes the row and sets the generated id on info, and the later db.update
        // needs that id to target the same row.
        db.saveBindingId(info);

        RequestParams params = new RequestParams(url);
        // The file is saved to dir/fileName, but with autoRename the library may choose another
        // name, so onSuccess stores the path of the file it returns.
        params.setSaveFilePath(info.getFileSavePath());
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                info.setFileSavePath(result.getAbsolutePath());
                changed(info, DownloadState.FINISHED);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                changed(info, DownloadState.ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                changed(info, DownloadState.STOPPED);
            }

            @Override
            public void onFinished() {
            }

            // Shared final step: set the state, persist it, then notify the listeners. A database
            // failure is only printed, so listeners still hear about the change.
            private void changed(DownloadInfo info, DownloadState state) {
                info.setState(state);
                try {
                    db.update(info);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                for (DownloadListener listener : listeners) {
                    listener.onChanged(info);
                }
            }
        });
    }
}
