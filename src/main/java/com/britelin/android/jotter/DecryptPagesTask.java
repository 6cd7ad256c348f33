/*
 * Decrypts every page of a notebook in the background with a password and writes the plain bytes
 * back over each file. Its input is the progress dialog and the password. Each rewritten page
 * advances the dialog by one. onPostExecute dismisses the dialog, schedules a widget update and
 * reports the count. The activity's cipher is swapped to the new store for the loop, and
 * afterwards it depends on whether anything was rewritten.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

final class DecryptPagesTask extends AsyncTask {
    private JotterActivity1 activity;
    private ProgressDialog progressDialog = null;

    DecryptPagesTask(JotterActivity1 activity) {
        this.activity = activity;
    }

    private Integer decryptPages(Object[] input) {
        int counter = 0;
        progressDialog = (ProgressDialog) input[0];
        String password = (String) input[1];
        // Kept so that this store can be restored if no page is rewritten.
        EncryptedStore previous = this.activity.cipher;
        this.activity.cipher = new EncryptedStore(password);
        Bitmap bitmap;
        byte[] inputBytes;
        for (File file : this.activity.pageFiles) {
            String path = file.getAbsolutePath();
            // A read or write failure skips that page without stopping the loop.
            try {
                inputBytes = FileUtils.readBytes(path);
                // A page that already decodes as an image is treated as plain. It skips
                // decryption, but it is still written back and counted, which also affects the
                // cipher decision after the loop.
                bitmap = BitmapFactory.decodeByteArray(inputBytes, 0, inputBytes.length);
                if (this.activity.cipher != null && bitmap == null) { //try decrypting with the password
                    // Pages that neither decode directly nor decrypt into an image are skipped and
                    // not counted.
                    inputBytes = this.activity.cipher.loadEncrypted(path);
                    if (inputBytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(inputBytes, 0, inputBytes.length);
                    } else {
                        continue;
                    }
                    if (bitmap == null) {
                        continue;
                    }
                }
                // At this point inputBytes holds plain image bytes on both paths.
                FileUtils.writeBytes(path, inputBytes);
                counter++;
                publishProgress(new Integer[]{1});
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception ignored) {
            }
        }
        // A wrong password decrypts nothing: the notebook stays encrypted under the store it had.
        this.activity.cipher = counter == 0 ? previous : null;
        return counter;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return decryptPages(objects);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer res = (Integer)result;
        super.onPostExecute(res);
        activity.scheduleWidgetUpdate();
        progressDialog.dismiss();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity.activity);
        dialogBuilder.setTitle(R.string.done);
        dialogBuilder.setMessage(String.format(activity.getResources().getString(R.string.files_dec_msg), res));
        dialogBuilder.setPositiveButton(R.string.ok, null);
        dialogBuilder.show();
    }

    @Override
    protected final void onProgressUpdate(Object[] objects) {
        super.onProgressUpdate(objects);
        progressDialog.incrementProgressBy(1);
    }

}
