package com.britelin.android.jotter;

import android.app.Dialog;
import android.view.View;

/**
 * This listener applies the background lines of the document that the user chose.
 */
final class PaperStyleClickListener implements View.OnClickListener {

    /**
     * The container activity this listener is acting on.
     */
    private JotterActivity1 activity;

    /**
     * Default constructor.
     * @param context The activity this listener is acting in.
     */
    PaperStyleClickListener(final JotterActivity1 context) {
        this.activity = context;
    }

    @Override
    public final void onClick(final View view) {
        ((Dialog) view.getTag()).dismiss();
        // A view id not listed below keeps this default of no lines.
        int bgLineType = JotterActivity1.BG_LINE_NONE; // Default.
        // The stored numbers don't follow button order: Spiral1 maps to 16 and Task1 to 7. Each of
        // 0 to 16 is used once, and renumbering changes how every saved note is read back.
        switch (view.getId()) {
            case R.id.btnNoLines:
                bgLineType = JotterActivity1.BG_LINE_NONE;
                break;
            case R.id.btnTightSpaced:
                bgLineType = JotterActivity1.BG_LINE_TIGHT;
                break;
            case R.id.btnMediumSpaced:
                bgLineType = JotterActivity1.BG_LINE_MIDDLE;
                break;
            case R.id.btnWideSpaced:
                bgLineType = JotterActivity1.BG_LINE_WIDE;
                break;
            case R.id.btnDiary1:
                bgLineType = JotterActivity1.BG_DIARY1;
                break;
            case R.id.btnDiary2:
                bgLineType = 5;
                break;
            case R.id.btnGraph1:
                bgLineType = 6;
                break;
            case R.id.btnSpiral1:
                bgLineType = 16;
                break;
            case R.id.btnTask1:
                bgLineType = 7;
                break;
            case R.id.btnGraypaper1:
                bgLineType = 8;
                break;
            case R.id.btnBrownpaper1:
                bgLineType = 9;
                break;
            case R.id.btnVintagepaper1:
                bgLineType = 10;
                break;
            case R.id.btnVintagepaper2:
                bgLineType = 11;
                break;
            case R.id.btnVintagepaper3:
                bgLineType = 12;
                break;
            case R.id.btnTightSpacedLight:
                bgLineType = 13;
                break;
            case R.id.btnMediumSpacedLight:
                bgLineType = 14;
                break;
            case R.id.btnWideSpacedLight:
                bgLineType = 15;
                break;
            default:
                break;
        }

        final int prevBgLineType =
                JotterActivity1.getBgLineType(activity.getApplicationContext(), activity.notePath);
        // The widget update is scheduled only when the style really changes. Choosing the current
        // style again leaves the widget alone.
        if (prevBgLineType != bgLineType) {
            activity.scheduleWidgetUpdate();
        }
        JotterActivity1.setBgLineType(activity.getApplicationContext(), activity.notePath, bgLineType);
        // Cached bitmaps were drawn with the old style, so they are dropped once the new type is
        // saved.
        activity.bitmapCache.clear();
        System.gc();

        // Now set the background on the designated canvas view(s).
        activity.canvasView.setBackgroundImageExpress(activity.getBackgroundForOrientation(!activity.portrait).getBitmap());
        activity.reloadPageSelector();
    }
}
