/*
 * Builds one page thumbnail in the page selector. It renders the index-th page file at one third
 * scale using the activity's cipher, fits the preview frame to the thumbnail's shape and shows the
 * bitmap. The same index picks both the file in pageFiles and the child view in pageSelector, so
 * both must be in the same order.
 */
package com.britelin.android.jotter;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

final class PagePreviewLoader implements Runnable {
    private JotterActivity1 activity;
    private final int index;

    PagePreviewLoader(JotterActivity1 activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public final void run() {
        // Any exception, such as an index past either list, is swallowed and leaves the preview
        // unchanged.
        try {
            File file = this.activity.pageFiles.get(this.index);
            ImageView imageView = (ImageView) this.activity.pageSelector.getChildAt(this.index).findViewById(R.id.ivPagePreview);
            FrameLayout frameLayout = (FrameLayout) this.activity.pageSelector.getChildAt(this.index).findViewById(R.id.flPagePreview);
            Bitmap thumbnail = NotebooksListActivity.renderThumbnail(this.activity.getApplicationContext(), file, this.activity.cipher, 0.33333334f);
            // A null thumbnail leaves both the frame and the image as they were.
            if (thumbnail != null) {
                // For a wide thumbnail the frame keeps its width and its height is scaled. For
                // example, 300x200 with width 120 gives height 200/300*120 = 80.
                if (thumbnail.getWidth() > thumbnail.getHeight()) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                    layoutParams.height = (int) ((float) thumbnail.getHeight() / thumbnail.getWidth() * layoutParams.width);
                    frameLayout.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                    // Otherwise the height is kept and the width is scaled. For example, 200x300
                    // with height 120 gives width 80. A square thumbnail gives a width equal to
                    // the height.
                    layoutParams.width = (int) ((float) thumbnail.getWidth() / thumbnail.getHeight() * layoutParams.height);
                    frameLayout.setLayoutParams(layoutParams);
                }
                imageView.setImageBitmap(thumbnail);
            }
        } catch (Exception e) {
        }
    }
}
