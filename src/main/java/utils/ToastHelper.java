/*
 * Shows toasts through one stored context. with() wraps the context, then showMessage shows a
 * short toast and showError a long one.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private final Context context;

    private ToastHelper(Context context) {
        this.context = context;
    }

    public static ToastHelper with(Context context) {
        return new ToastHelper(context);
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
