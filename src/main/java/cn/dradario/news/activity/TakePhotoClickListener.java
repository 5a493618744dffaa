/*
 * Closes the given dialog and starts the camera; the camera's answer reaches PersonCenterActivity
 * under PHOTO_REQUEST_TAKEPHOTO.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * Takes a photo with the camera into the activity's tempFile; onActivityResult crops it.
 */
class TakePhotoClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    private final Dialog dialog;

    TakePhotoClickListener(PersonCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this file instead of returning a
        // thumbnail in the result, so the result handler reads tempFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.tempFile));
        activity.startActivityForResult(intent, PersonCenterActivity.PHOTO_REQUEST_TAKEPHOTO);
    }
}
