/*
 * Deletes the current page's file, removes it from the page list and renumbers the rest. It then
 * clamps the current index, loads a page and refreshes the view and selector before dismissing the
 * progress dialog.
 */
package com.britelin.android.jotter;

import android.app.ProgressDialog;

final class DeletePageRunnable implements Runnable {
    private DeletePageListener owner;
    private final ProgressDialog progressDialog;

    DeletePageRunnable(DeletePageListener owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        boolean isFirstPageCurrent = false;
        try {
            owner.owner.activity.pageFiles.get(owner.owner.activity.currentPage).delete();
            owner.owner.activity.pageFiles.remove(owner.owner.activity.currentPage);
            owner.owner.activity.renumberPages();
            owner.owner.activity.reloadPageList();
            // This is checked after the removal but with the unchanged index. It is true only when
            // the page at index 0 was deleted without error, and only then is a widget update
            // scheduled.
            if (owner.owner.activity.currentPage == 0) {
                isFirstPageCurrent = true;
            }
        } catch (Exception ignored) {
        }
        // With three pages and index 2 deleted, the size becomes 2 and the index moves to 1.
        // Deleting the only page leaves the index at -1.
        if (owner.owner.activity.currentPage > owner.owner.activity.pageFiles.size() - 1){
            --owner.owner.activity.currentPage;
        }
        // An emptied notebook gets a fresh file, so index 0 exists again.
        if (owner.owner.activity.currentPage < 0) {
            owner.owner.activity.currentPage = 0;
            owner.owner.activity.pageFiles.add(owner.owner.activity.getNextFreeFile());
        }
        // If the page cannot be loaded, a new page is created in its place.
        if (!owner.owner.activity.loadPage(owner.owner.activity.currentPage)){
            owner.owner.activity.createNewPage();
        }
        owner.owner.activity.refreshView();
        owner.owner.activity.reloadPageSelector();
        if (isFirstPageCurrent) {
            owner.owner.activity.scheduleWidgetUpdate();
        }
        progressDialog.dismiss();
    }

}
