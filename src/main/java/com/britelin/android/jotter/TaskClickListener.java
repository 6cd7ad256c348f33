package com.britelin.android.jotter;

import android.view.View;

/**
 * This merely invokes the undo task.
 */
final class TaskClickListener implements View.OnClickListener {
    /**
     * The container activity this listener is acting on.
     */
    private JotterActivity1 activity;

    /**
     * Default constructor.
     * @param context The activity this listener is acting in.
     */
    TaskClickListener(final JotterActivity1 context) {
        this.activity = context;
    }

    @Override
    public final void onClick(final View view) {
        // A new UndoTask is made for every click. Unlike SafeTaskClickListener, exceptions here
        // aren't caught.
        new UndoTask(activity, activity.activity).execute();
    }
}
