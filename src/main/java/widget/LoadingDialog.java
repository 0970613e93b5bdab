/*
 * Keeps at most one app-wide progress dialog in a static field. Every method posts its work to the
 * main looper, so callers on any thread may use it, and the calls run in the order they were
 * posted. show replaces any dialog still open, updateProgress rewrites its message as a
 * percentage, and dismiss closes it and clears the field.
 */
package widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LoadingDialog {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ProgressDialog dialog;

    public static void show(Context context, Activity activity, String text, boolean cancelable) {
        MAIN.post(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new ProgressDialog(context);
            dialog.setMessage(text);
            dialog.setCancelable(cancelable);
            dialog.show();
        });
    }

    public static void updateProgress(int progress) {
        MAIN.post(() -> {
            if (dialog != null) {
                // For example, a progress of 40 shows the message 40%.
                dialog.setMessage(progress + "%");
            }
        });
    }

    public static void dismiss() {
        MAIN.post(() -> {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        });
    }
}
