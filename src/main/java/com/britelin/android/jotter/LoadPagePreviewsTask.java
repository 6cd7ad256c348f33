/*
 * Builds one preview item per page in the background and hands each to the handler's thread for
 * insertion into the container. activity.reloading keeps a second run from starting while one is
 * in progress. detach() lets the owner stop both the loop and any pending insertions by nulling
 * the container and handler. Each item carries a one-third scale thumbnail sized to the page's
 * aspect ratio, the page number and a button tagged with the page file.
 */
package com.britelin.android.jotter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Loads page previews
 */
final class LoadPagePreviewsTask extends AsyncTask {
    private JotterActivity1 activity;
    /**
     * Package-visible because AddPreviewRunnable reads it when it runs, after detach() may have
     * cleared it.
     */
    LinearLayout container = null;
    private Handler handler;

    public LoadPagePreviewsTask(JotterActivity1 activity, LinearLayout container, Handler handler) {
        this.activity = activity;
        this.container = container;
        this.handler = handler;
    }

    /**
     * The loop's checks and AddPreviewRunnable both see these nulls, so no further items are built
     * or added.
     */
    public final void detach() {
        container = null;
        handler = null;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // Each of these guards returns before reloading is set, so they leave the flag as it was.
        if (activity.reloading) {
            return null;
        }
        if (container == null) {
            return null;
        }
        if (handler == null) {
            return null;
        }
        if (isCancelled()) {
            return null;
        }
        activity.reloading = true;
        try {
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            final LayoutInflater inflater = activity.getLayoutInflater();
            final int pageColor = JotterActivity1.getBgColor(activity.getApplicationContext(), activity.notePath);
            for (int i = 0; i < activity.pageFiles.size(); i++) {
                try {
                    // Rechecked for every page because detach() or a cancel can arrive mid-loop.
                    if ((container == null) || (handler == null) || isCancelled()) {
                        break;
                    }
                    final File file = activity.pageFiles.get(i);
                    View pageSelectorItem = inflater.inflate(R.layout.page_selector_item, null);
                    FrameLayout frame = (FrameLayout) pageSelectorItem.findViewById(R.id.flPagePreview);
                    ImageView imageView = (ImageView) pageSelectorItem.findViewById(R.id.ivPagePreview);
                    TextView tv = (TextView) pageSelectorItem.findViewById(R.id.tvPageNumber);
                    Button btn = (Button) pageSelectorItem.findViewById(R.id.btnPagePreview);
                    imageView.setBackgroundColor(pageColor);
                    // A failed or out-of-memory render leaves the item showing only the page
                    // colour.
                    try {
                        Bitmap image = NotebooksListActivity.renderThumbnail(activity.getApplicationContext(), file, activity.cipher, .33333334f);
                        if (image != null) {
                            // One side of the frame stays fixed and the other is scaled. For
                            // example, a 300 x 200 thumbnail with a layout width of 120 gets a
                            // height of 200 / 300 * 120 = 80.
                            if (image.getWidth() > image.getHeight()) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frame.getLayoutParams();
                                layoutParams.height = (int) ((float) image.getHeight() / image.getWidth() * layoutParams.width);
                                frame.setLayoutParams(layoutParams);
                            } else {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frame.getLayoutParams();
                                layoutParams.width = (int) ((float) image.getWidth() / image.getHeight() * layoutParams.height);
                                frame.setLayoutParams(layoutParams);
                            }
                            imageView.setImageBitmap(image);
                        }
                    } catch (OutOfMemoryError | Exception e) {
                    }
                    // The number shown is 1-based, while the list index is 0-based.
                    tv.setText((i + 1) + "");
                    btn.setTag(file);
                    btn.setOnClickListener(activity.pageClickListener);
                    btn.setOnLongClickListener(activity.pageLongClickListener);
                    activity.toolbarHeight = container.getHeight();
                    // Insertion happens on the handler's thread through AddPreviewRunnable, which
                    // checks the task again before adding.
                    final AddPreviewRunnable addViewRunnable = new AddPreviewRunnable(this, pageSelectorItem);
                    if ((handler != null) && !isCancelled()) {
                        handler.post(addViewRunnable);
                    }
                } catch (Exception e) {
                }
                try {
                    // A 10 ms pause between pages spaces out the posts to the handler.
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        // Cleared after the loop, even when an exception ended it early, so later runs can
        // proceed.
        activity.reloading = false;
        return null;
    }

}
