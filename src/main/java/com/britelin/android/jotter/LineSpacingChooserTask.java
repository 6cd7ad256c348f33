/*
 * Builds and shows the page background chooser dialog. onPreExecute shows a blocking progress
 * dialog and inflates the chooser layout on the UI thread. doInBackground looks up the thumbnail
 * views and has the dialog created on the UI thread through CreateDialogRunnable, then waits for
 * it. It then wires the choice buttons and the show, dismiss and cancel listeners. onPostExecute
 * shows the dialog if one was created and dismisses the progress dialog. The activity and dialog
 * fields are package-visible because the show listener and CreateDialogRunnable read and write
 * them.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class LineSpacingChooserTask extends AsyncTask {
    JotterActivity1 activity = null;
    private ProgressDialog progressDialog = null;
    private View view = null;
    /**
     * Written by CreateDialogRunnable on the UI thread and polled by buildChooserDialog.
     */
    AlertDialog dialog = null;

    public LineSpacingChooserTask(JotterActivity1 activity) {
        this.activity = activity;
    }

    /**
     * Returns false if any step throws, including when the dialog was not created in time.
     * onPostExecute does not use this result.
     */
    private Boolean buildChooserDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.pick_line_spacing_msg);
            final ImageView noLines = (ImageView) view.findViewById(R.id.ivNoLines);
            final ImageView tightSpaced = (ImageView) view.findViewById(R.id.ivTightSpaced);
            final ImageView mediumSpaced = (ImageView) view.findViewById(R.id.ivMediumSpaced);
            final ImageView wideSpaced = (ImageView) view.findViewById(R.id.ivWideSpaced);
            final ImageView tightSpacedLight = (ImageView) view.findViewById(R.id.ivTightSpacedLight);
            final ImageView mediumSpacedLight = (ImageView) view.findViewById(R.id.ivMediumSpacedLight);
            final ImageView wideSpacedLight = (ImageView) view.findViewById(R.id.ivWideSpacedLight);
            final ImageView diary1 = (ImageView) view.findViewById(R.id.ivDiary1);
            final ImageView diary2 = (ImageView) view.findViewById(R.id.ivDiary2);
            final ImageView graph1 = (ImageView) view.findViewById(R.id.ivGraph1);
            final ImageView task1 = (ImageView) view.findViewById(R.id.ivTask1);
            final ImageView graypaper1 = (ImageView) view.findViewById(R.id.ivGraypaper1);
            final ImageView brownpaper1 = (ImageView) view.findViewById(R.id.ivBrownpaper1);
            final ImageView vintagepaper1 = (ImageView) view.findViewById(R.id.ivVintagepaper1);
            final ImageView vintagepaper2 = (ImageView) view.findViewById(R.id.ivVintagepaper2);
            final ImageView vintagepaper3 = (ImageView) view.findViewById(R.id.ivVintagepaper3);
            final ImageView spiral1 = (ImageView) view.findViewById(R.id.ivSpiral1);
            final FrameLayout diaryFrame = (FrameLayout) view.findViewById(R.id.flDiary1);
            builder.setView(view);
            final CreateDialogRunnable createDialogRunnable = new CreateDialogRunnable(this,builder);
            // Creating the dialog is posted to the UI handler, because a dialog needs a thread
            // with a Looper; this worker thread then waits for it.
            activity.uiHandler.post(createDialogRunnable);
            // Polls every 10 ms for at most 5000 ms. If the dialog is still null after that, the
            // setOnShowListener call below throws and the method returns false.
            long start = System.currentTimeMillis();
            while ((dialog == null) && (System.currentTimeMillis() < start + 5000)) { //wait up to 5 sec for dialog to be created on ui thread
                try {
                    Thread.sleep(10);
                } catch (Exception ignored) {
                }
            }
            LinearLayout backgroundChooser = (LinearLayout) view.findViewById(R.id.llBackgroundChooser);
            // Each child of the chooser row must be a FrameLayout whose second child is the choice
            // button. Otherwise the casts fail and the whole build is abandoned.
            for (int i = 0; i < backgroundChooser.getChildCount(); i++) {
                FrameLayout panel = (FrameLayout) backgroundChooser.getChildAt(i);
                Button button = (Button) panel.getChildAt(1);
                button.setOnClickListener(activity.actionClickListener);
                // The dialog travels as the button's tag, so the shared actionClickListener can
                // reach the dialog the click came from.
                button.setTag(dialog);
            }
            // Thumbnails are rendered only when the dialog is shown. The same image views are also
            // handed to the dismiss and cancel listeners.
            dialog.setOnShowListener(new BackgroundChooserShowListener(this, noLines, tightSpaced, mediumSpaced, wideSpaced, tightSpacedLight, mediumSpacedLight, wideSpacedLight, graph1, task1, graypaper1, brownpaper1, vintagepaper1, vintagepaper2, vintagepaper3, spiral1, diary1, diaryFrame, diary2));
            dialog.setOnDismissListener(new ClearImagesOnDismissListener(noLines, tightSpaced, mediumSpaced, wideSpaced, tightSpacedLight, mediumSpacedLight, wideSpacedLight, diary1, diary2, graph1, task1, graypaper1, brownpaper1, vintagepaper1, vintagepaper2, vintagepaper3, spiral1));
            dialog.setOnCancelListener(new ClearImagesOnCancelListener(noLines, tightSpaced, mediumSpaced, wideSpaced, tightSpacedLight, mediumSpacedLight, wideSpacedLight, diary1, diary2, graph1, task1, graypaper1, brownpaper1, vintagepaper1, vintagepaper2, vintagepaper3, spiral1));
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return buildChooserDialog();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Failures in showing and in dismissing are swallowed separately, so the progress dialog
        // is still dismissed even if show throws.
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getResources().getString(R.string.loading_with_ellipsis));
        progressDialog.setMessage(activity.getResources().getString(R.string.loading_please_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Inflated here on the UI thread, and doInBackground relies on view being set before it
        // runs.
        view = activity.getLayoutInflater().inflate(R.layout.background_type_chooser, null);
    }
}
