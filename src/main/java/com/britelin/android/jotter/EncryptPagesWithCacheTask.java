/*
 * Encrypts every page of a notebook in the background under one password. That password's store
 * also becomes the activity's cipher before the loop starts. Pages that decode as images are
 * encrypted directly; others are decrypted with the same password and saved again. Each saved page
 * advances the dialog by one. onPostExecute dismisses the dialog, schedules a widget update and
 * reports the count.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

final class EncryptPagesWithCacheTask extends AsyncTask {
    private JotterActivity1 activity;
    private ProgressDialog progressDialog = null;

    EncryptPagesWithCacheTask(JotterActivity1 activity) {
        this.activity = activity;
    }

    private Integer encryptPagesWithCache(Object[] input) {
        int counter = 0;
        progressDialog = (ProgressDialog) input[0];
        String password = (String) input[1];
        // This is set before the loop, unlike in EncryptPagesTask, so the store is replaced even
        // when no page is saved.
        this.activity.cipher = new EncryptedStore(password);
        Bitmap bitmap;
        byte[] inputBytes;
        for (File file : this.activity.pageFiles) {
            try {
                inputBytes = FileUtils.readBytes(file.getAbsolutePath());
                bitmap = BitmapFactory.decodeByteArray(inputBytes, 0, inputBytes.length);
                if (bitmap == null && this.activity.cipher != null) { //try decrypting with the password
                    // Pages that do not decrypt into an image under this password are skipped and
                    // not counted.
                    inputBytes = this.activity.cipher.loadEncrypted(file.getAbsolutePath());
                    if (inputBytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(inputBytes, 0, inputBytes.length);
                    } else {
                        continue;
                    }
                    if (bitmap == null) {
                        continue;
                    }
                }
                this.activity.cipher.saveEncrypted(inputBytes, file.getAbsolutePath());
                counter++;
                // The running count is published, but onProgressUpdate ignores the value and adds
                // one per call.
                publishProgress(new Integer[]{counter});
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception ignored) {
            }
        }
        return counter;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return encryptPagesWithCache(objects);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer res = (Integer)result;
        super.onPostExecute(res);
        activity.scheduleWidgetUpdate();
        progressDialog.dismiss();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity.activity);
        dialogBuilder.setTitle(R.string.done);
        dialogBuilder.setMessage(String.format(activity.getResources().getString(R.string.files_enc_msg), res));
        dialogBuilder.setPositiveButton(R.string.ok, null);
        dialogBuilder.show();
    }

    @Override
    protected final void onProgressUpdate(Object[] objects) {
        super.onProgressUpdate(objects);
        progressDialog.incrementProgressBy(1);
    }

}
