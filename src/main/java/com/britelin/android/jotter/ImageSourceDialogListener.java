package com.britelin.android.jotter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * This listener class provides invocation of actions selected by a user when the user intends to
 * import an image.
 */
final class ImageSourceDialogListener implements DialogInterface.OnClickListener {
    /**
     * The container activity this listener is acting on.
     */
    private JotterActivity1 activity;

    /**
     * Default constructor.
     * @param jotterActivity The context for this listener's action.
     */
    ImageSourceDialogListener(final JotterActivity1 jotterActivity) {
        activity = jotterActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int choice) {
        // The choice is the index of the item the user tapped. Index 0 takes a new photo, index 1
        // picks an existing image, and any other index does nothing.
        switch (choice) {
            case 0:
                try {
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // imageFile is set before the camera starts, so the activity still holds the
                    // output path when the camera's result comes back. The millisecond
                    // timestamp gives each capture its own file name.
                    activity.imageFile =
                            new File(StorageSettings.getStorageRoot() + "/tmp/cam_"
                                            + System.currentTimeMillis() + ".jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.imageFile));
                    // If no app handles the intent, startActivityForResult throws
                    // ActivityNotFoundException. The catch below absorbs it, and the dialog closes
                    // without any action.
                    activity.startActivityForResult(intent, JotterActivity1.ACTIVITY_REQUEST_IMAGE_SHARE_CAMERA);
                } catch (final Exception exception) {
                    // Does nothing.
                }
                break;
            case 1:
                try {
                    final Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // Its own request code tells a gallery pick apart from a camera capture.
                    activity.startActivityForResult(intent, JotterActivity1.ACTIVITY_REQUEST_DIRECT_IMAGE);
                } catch (final Exception exception) {
                    // Does nothing.
                }
                break;
            default: // Just call it processed.
                break;
        }
    }
}
