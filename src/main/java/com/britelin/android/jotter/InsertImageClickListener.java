/*
 * On click, shows a list dialog of the image sources in R.array.image_source_list. The chosen
 * item's index goes to the activity's shared dialogChoiceListener.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.view.View;

final class InsertImageClickListener implements View.OnClickListener {
    private JotterActivity1 activity;

    InsertImageClickListener(JotterActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        builder.setTitle(activity.getResources().getString(R.string.insert_image_from));
        builder.setItems(R.array.image_source_list, activity.dialogChoiceListener);
        builder.show();
    }
}
