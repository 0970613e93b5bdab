/*
 * Builds a share request from a ShareContent, passes it with the activity to the tencent object
 * created in init, and then reports 100 to the progress listener. getShareListener supplies toasts
 * for the failure, success and cancel outcomes. init and setProgressListener must both run before
 * share.
 */
package share;

import android.app.Activity;
import android.os.Bundle;

import com.hf.gsty.football.MainApplication;

import utils.ToastHelper;
import x3.b_2;
import x3.c_2;
import x3.d_2;

public class ShareHelper {

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Immutable share payload; share copies its fields into the title, summary, targetUrl and
     * imageUrl bundle keys.
     */
    public static class ShareContent {
        final String title;
        final String content;
        final String link;
        final String image;

        public ShareContent(String title, String content, String link, String image) {
            this.title = title;
            this.content = content;
            this.link = link;
            this.image = image;
        }
    }

    private c_2 tencent;
    private ProgressListener progressListener;

    public void init(Activity activity) {
        tencent = c_2.b("YOUR_QQ_APP_ID", activity.getApplicationContext());
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** @param type 1 QQ friends, 2 QZone */
    public void share(Activity activity, ShareContent content, int type) {
        Bundle params = new Bundle();
        params.putString("title", content.title);
        params.putString("summary", content.content);
        params.putString("targetUrl", content.link);
        params.putString("imageUrl", content.image);
        // Only 2 sets the flag, so any value other than 2, not just 1, is handled like 1.
        tencent.share(activity, params, type == 2);
        // Reported right after the call returns, not when the share itself completes.
        progressListener.onProgress(100);
    }

    public b_2 getShareListener() {
        // Built on the application instance rather than an activity, so the returned listener
        // holds no activity.
        ToastHelper toast = ToastHelper.with(MainApplication.getInstance());
        return new b_2() {
            @Override
            public void a(d_2 error) {
                toast.showError("分享失败");
            }

            @Override
            public void b(Object response) {
                toast.showMessage("分享成功");
            }

            @Override
            public void onCancel() {
                toast.showMessage("分享已取消");
            }
        };
    }
}
