/*
 * Re-encrypts every page of a notebook in the background from one password to another. Its input
 * is the progress dialog, the source password and the target password. A page that decodes as an
 * image is taken as plain; otherwise it is decrypted with the source store. Either way it is then
 * saved through the target store. Each saved page advances the dialog by one. onPostExecute
 * dismisses the dialog, schedules a widget update and reports the count.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

final class EncryptPagesTask extends AsyncTask {
    private JotterActivity1 activity;
    private ProgressDialog progressDialog = null;

    EncryptPagesTask(JotterActivity1 activity) {
        this.activity = activity;
    }

    private Integer encryptPages(Object[] input) {
        int counter = 0;
        String srcPassword = null;
        String targetPassword = null;
        progressDialog = (ProgressDialog) input[0];
        srcPassword = (String) input[1];
        targetPassword = (String) input[2];
        // Two separate stores are needed because plain pages use only the target, while encrypted
        // pages use both.
        EncryptedStore sourceStore = new EncryptedStore(srcPassword);
        EncryptedStore destStore = new EncryptedStore(targetPassword);
        Bitmap bitmap;
        byte[] inputBytes;
        for (File file : this.activity.pageFiles) {
            try {
                inputBytes = FileUtils.readBytes(file.getAbsolutePath());
                bitmap = BitmapFactory.decodeByteArray(inputBytes, 0, inputBytes.length);
                // Plain pages skip decryption and go straight to the target store.
                if (bitmap == null) { //try decrypting with the source password
                    inputBytes = sourceStore.loadEncrypted(file.getAbsolutePath());
                    // A page that the source password cannot turn into an image is left untouched
                    // and not counted.
                    if (inputBytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(inputBytes, 0, inputBytes.length);
                    } else {
                        continue;
                    }
                    if (bitmap == null) {
                        continue;
                    }
                }
                //encrypt and write here
                destStore.saveEncrypted(inputBytes, file.getAbsolutePath());
                // The activity switches to the target store only once a page has actually been
                // saved. If no page is saved, its cipher stays as it was.
                this.activity.cipher = destStore;
                counter++;
                publishProgress(new Integer[]{1});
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
        return encryptPages(objects);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer res = (Integer) result;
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
