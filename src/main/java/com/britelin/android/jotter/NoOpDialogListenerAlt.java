/*
 * A second dialog click listener whose onClick does nothing for any button.
 */
package com.britelin.android.jotter;

import android.content.DialogInterface;

final class NoOpDialogListenerAlt implements android.content.DialogInterface.OnClickListener {
    NoOpDialogListenerAlt() {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
