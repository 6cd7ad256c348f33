/*
 * On click, disables goToButton and then calls slideToolbarIn. Nothing here enables the button
 * again.
 */
package com.britelin.android.jotter;

import android.view.View;

final class DisableAndRunListener implements View.OnClickListener {
    private JotterActivity1 activity;

    DisableAndRunListener(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.goToButton.setEnabled(false);
        this.activity.slideToolbarIn();
    }
}
