package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MenuItem;
import android.widget.AdapterView;

/**
 * 
 * Listener for ctx menu delete item
 *
 */
final class DeleteMenuItemListener implements MenuItem.OnMenuItemClickListener {
	
	/**
	 * Owner activity
	 */
	NotebooksListActivity activity;
	
	
	/**
	 * Current context
	 */
    private final Context context;
    
    /**
     * ctx menu info
     */
    private final AdapterView.AdapterContextMenuInfo info;

    /**
     * Construct a new listener for the ctx menu delete item
     * @param activity            owner activity
     * @param context             current context
     * @param info                ctx menu info
     */
    DeleteMenuItemListener(NotebooksListActivity activity, final Context context, AdapterView.AdapterContextMenuInfo info) {
    	this.activity = activity;
        this.context = context;
        this.info = info;
    }

    /* (non-Javadoc)
     * @see android.view.MenuItem$OnMenuItemClickListener#onMenuItemClick(android.view.MenuItem)
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
    	
    	// show a confirm dialog
    	AlertDialog dialog = new AlertDialog.Builder(this.context).create();
		// The dialog is built on the given context, but its texts come from the application's
		// resources. Nothing is deleted until Yes is clicked.
		dialog.setTitle(activity.getApplicationContext().getResources().getString(R.string.confirm_action));
		dialog.setMessage(activity.getApplicationContext().getResources().getString(R.string.confirm_delete_detail));
		
		// add yes / no
		dialog.setButton(activity.getResources().getString(R.string.yes), new DeleteClickListener(this, info));
		dialog.setButton2(activity.getResources().getString(R.string.no), new ConfirmNoClickListener());
		
		// show
		dialog.show();	
    	
        // Returning false leaves the click unconsumed, so other menu handlers may still run after
        // the dialog is shown.
        return false;
    }
}
