/*
 * Lets a broadcast stop the activity. When the intent's action matches, it calls markFinishing on
 * the activity and then shows the license error.
 */
package com.britelin.android.jotter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityBroadcastReceiver extends BroadcastReceiver {
    private JotterActivity1 activity;

    ActivityBroadcastReceiver(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (intent.getAction().equals("_const1")) {
            JotterActivity1.markFinishing(this.activity);
            this.activity.showLicenseError();
        }
    }
}
