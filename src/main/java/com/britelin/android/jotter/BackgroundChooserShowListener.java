/*
 * Fills the background chooser dialog's thumbnails once the dialog is shown. The owning
 * LineSpacingChooserTask supplies the dialog and the activity. onShow first widens the dialog
 * window, then renders the three plain-line thumbnails directly on the calling thread. Every other
 * image view is handed to its own thumbnail task, started with execute(). The diary thumbnails
 * also need their frame, and diary1 with that frame goes to two tasks.
 */
package com.britelin.android.jotter;

import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class BackgroundChooserShowListener implements DialogInterface.OnShowListener {
    /**
     * Read in onShow for the dialog window and for the activity that renders the background
     * drawables.
     */
    LineSpacingChooserTask owner;
    private final ImageView noLines;
    private final ImageView tightSpaced;
    private final ImageView mediumSpaced;
    private final ImageView wideSpaced;
    private final ImageView tightSpacedLight;
    private final ImageView mediumSpacedLight;
    private final ImageView wideSpacedLight;
    private final ImageView graph1;
    private final ImageView task1;
    private final ImageView graypaper1;
    private final ImageView brownpaper1;
    private final ImageView vintagepaper1;
    private final ImageView vintagepaper2;
    private final ImageView vintagepaper3;
    private final ImageView spiral1;
    private final ImageView diary1;
    private final FrameLayout diaryFrame;
    private final ImageView diary2;

    BackgroundChooserShowListener(LineSpacingChooserTask lineSpacingChooserTask, ImageView noLines, ImageView tightSpaced, ImageView mediumSpaced, ImageView wideSpaced, ImageView tightSpacedLight, ImageView mediumSpacedLight, ImageView wideSpacedLight, ImageView graph1, ImageView task1, ImageView graypaper1, ImageView brownpaper1, ImageView vintagepaper1, ImageView vintagepaper2, ImageView vintagepaper3, ImageView spiral1, ImageView diary1, FrameLayout diaryFrame, ImageView diary2) {
        this.owner = lineSpacingChooserTask;
        this.noLines = noLines;
        this.tightSpaced = tightSpaced;
        this.mediumSpaced = mediumSpaced;
        this.wideSpaced = wideSpaced;
        this.tightSpacedLight = tightSpacedLight;
        this.mediumSpacedLight = mediumSpacedLight;
        this.wideSpacedLight = wideSpacedLight;
        this.graph1 = graph1;
        this.task1 = task1;
        this.graypaper1 = graypaper1;
        this.brownpaper1 = brownpaper1;
        this.vintagepaper1 = vintagepaper1;
        this.vintagepaper2 = vintagepaper2;
        this.vintagepaper3 = vintagepaper3;
        this.spiral1 = spiral1;
        this.diary1 = diary1;
        this.diaryFrame = diaryFrame;
        this.diary2 = diary2;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Any exception, such as a missing window, ends onShow silently, and every thumbnail after
        // the failing step is left unrendered.
        try {
            WindowManager.LayoutParams params = owner.dialog.getWindow().getAttributes();

            // The same 750 is both the window width in pixels and the width passed to
            // getBackground, so changing it changes both together.
            int width = 750;
            params.width = width;
            // getAttributes hands back parameters to edit, and setAttributes is the call that
            // applies the new width to the window.
            owner.dialog.getWindow().setAttributes(params);
            int viewportSize = owner.activity.getViewportSize();
            //render background thumbnails
            noLines.setImageDrawable(owner.activity.getBackground(JotterActivity1.BG_LINE_NONE, 0.7f, width, viewportSize, owner.activity.isLandscape(), false));
            noLines.invalidate();
            tightSpaced.setImageDrawable(owner.activity.getBackground(JotterActivity1.BG_LINE_TIGHT, 0.7f, width, viewportSize, owner.activity.isLandscape(), false));
            tightSpaced.invalidate();
            mediumSpaced.setImageDrawable(owner.activity.getBackground(JotterActivity1.BG_LINE_MIDDLE, 0.7f, width, viewportSize, owner.activity.isLandscape(), false));
            mediumSpaced.invalidate();
            // The remaining thumbnails each run in a separate task, so onShow returns without
            // rendering them itself. Each task gets this listener, the viewport size and the view
            // it fills.
            new ThumbnailTask3(this,viewportSize, wideSpaced).execute();
            new ThumbnailTask13(this,viewportSize, tightSpacedLight).execute();
            new ThumbnailTask14(this,viewportSize, mediumSpacedLight).execute();
            new ThumbnailTask15(this,viewportSize, wideSpacedLight).execute();
            new ThumbnailTask6(this,viewportSize, graph1).execute();
            new ThumbnailTask7(this,viewportSize, task1).execute();
            new ThumbnailTask8(this,viewportSize, graypaper1).execute();
            new ThumbnailTask9(this,viewportSize, brownpaper1).execute();
            new ThumbnailTask10(this,viewportSize, vintagepaper1).execute();
            new ThumbnailTask11(this,viewportSize, vintagepaper2).execute();
            new ThumbnailTask12(this,viewportSize, vintagepaper3).execute();
            new ThumbnailTask16(this,viewportSize, spiral1).execute();
            // diary1 and diaryFrame are shared by this task and the next one; diary2 is passed
            // only to the pair task.
            new ThumbnailTask4WithFrame(this,viewportSize, diary1, diaryFrame).execute();
            new ThumbnailTask5PairFrame(this,viewportSize, diary1, diaryFrame, diary2).execute();
        } catch (Exception e) {
            //noop
        }
    }
}
