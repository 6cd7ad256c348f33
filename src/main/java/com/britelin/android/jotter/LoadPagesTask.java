/*
 * Loads the notebook off the main thread, then refreshes the activity from the UI thread.
 * onPostExecute refreshes the view, puts the notebook name in the title, hides the toolbar, closes
 * any showing progress dialog and rebuilds the page selector.
 */
package com.britelin.android.jotter;

import android.os.AsyncTask;

final class LoadPagesTask extends AsyncTask {
    private JotterActivity1 activity;

    LoadPagesTask(JotterActivity1 activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object... objArr) {
        try {
            // An interrupted sleep is ignored and loading goes ahead.
            Thread.sleep(100);
        } catch (Exception e) {
        }
        this.activity.loadNotebook();
        return null;
    }

    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Any exception in these UI steps is swallowed, and the steps after it are skipped.
        try {
            this.activity.refreshView();
            this.activity.setTitle(this.activity.getResources().getString(R.string.app_name) + " [" + this.activity.notebookName + "]");
            this.activity.setToolbarVisible(false);
            // If progressDialog is null or already closed, dismiss is skipped.
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.reloadPageSelector();
            // If the only page file listed does not exist on disk yet, the page is cleared and
            // reloaded.
            if (this.activity.pageFiles != null && this.activity.pageFiles.size() == 1 && !this.activity.pageFiles.get(0).exists()) {
                this.activity.clearAndReload();
            }
        } catch (Exception e) {
        }
    }
}
