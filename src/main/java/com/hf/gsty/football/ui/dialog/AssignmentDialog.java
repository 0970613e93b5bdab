/*
 * DialogFragment base whose showDialog passes straight through to show with the given manager and
 * tag.
 */
package com.hf.gsty.football.ui.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class AssignmentDialog extends DialogFragment {

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
