/*
 * Shows the page position as current/total and enables the previous-page button only past the
 * first page.
 */
package com.britelin.android.jotter;

final class PageIndicatorUpdater implements Runnable {
    private JotterActivity1 activity;

    PageIndicatorUpdater(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final void run() {
        // currentPage is zero-based. For example, index 0 with 3 page files shows "1/3", and
        // previous is disabled.
        this.activity.pageLabel.setText((this.activity.currentPage + 1) + "/" + this.activity.pageFiles.size());
        this.activity.previousPageButton.setEnabled(this.activity.currentPage > 0);
    }
}
