/*
 * A dialog click listener whose onClick ignores both the click and its index.
 */
package com.britelin.android.jotter;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
