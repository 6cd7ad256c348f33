/*
 * A dialog click listener with an empty body. A click runs no code of its own.
 */
package com.britelin.android.jotter;

import android.content.DialogInterface;

final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
    NoOpDialogListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
