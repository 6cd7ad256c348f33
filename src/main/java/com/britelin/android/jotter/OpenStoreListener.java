/*
 * On click, opens the store page for the activity's packageName with an ACTION_VIEW intent.
 */
package com.britelin.android.jotter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenStoreListener implements View.OnClickListener {
    private JotterActivity1 activity;

    OpenStoreListener(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        try {
            Intent intent;
            // The ANDROID2 edition gets a web page URL for another store. Every other edition gets
            // a market details URI.
            if (StorageSettings.getEdition(this.activity.getApplicationContext()) == AndroidVersion.ANDROID2) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + this.activity.packageName));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.activity.packageName));
            }
            // If no activity can handle the intent, the exception is swallowed and the click does
            // nothing.
            this.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
