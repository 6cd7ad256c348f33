package com.britelin.android.jotter;

import android.content.DialogInterface;

/**
 * 
 * Listens for clicks on the 'no' button of the confirm dialog
 *
 */
final class ConfirmNoClickListener implements DialogInterface.OnClickListener {

	/* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

}
