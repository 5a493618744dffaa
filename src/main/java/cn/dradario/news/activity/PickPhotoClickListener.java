/*
 * Closes the given dialog and starts the system image picker; the picker's answer reaches
 * PersonCenterActivity under PHOTO_REQUEST_GALLERY.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picks an image from the gallery; onActivityResult crops it.
 */
class PickPhotoClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    private final Dialog dialog;

    PickPhotoClickListener(PersonCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is not still showing when the user returns from the
        // picker.
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PersonCenterActivity.PHOTO_REQUEST_GALLERY);
    }
}
