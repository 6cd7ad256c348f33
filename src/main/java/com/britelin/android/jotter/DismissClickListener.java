/*
 * A click listener bound to one dialog at construction. Any click on its view dismisses that
 * dialog.
 */
package com.britelin.android.jotter;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
