/*
 * Two-button dialog that explains why a permission is needed and reports the user's choice through
 * a Callback: the positive button calls onConfirm and the negative one calls onCancel.
 */
package com.hf.gsty.football.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PermissionTipDialog extends AssignmentDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private final String message;
    /**
     * Must be set before the user taps a button, because both button handlers call it directly.
     */
    private Callback callback;

    public PermissionTipDialog(String message) {
        this.message = message;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setMessage(message)
                .setPositiveButton("去设置", (dialog, which) -> callback.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onCancel())
                .create();
    }
}
