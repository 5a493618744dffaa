/*
 * Shows an image load's result in one ImageView: on error it sets the default gallery drawable,
 * and on response it sets the bitmap when there is one.
 */
package cn.dradario.news;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageViewListener implements ImageLoader.ImageListener {

    private final ImageView imageView;

    ImageViewListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log("-");
        imageView.setImageResource(R.drawable.pic_default_gallery);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean loadImmediately) {
        Logger.log("---------" + container.getBitmap());
        // ImageLoader can answer at once with a null bitmap while the request is still running;
        // skipping that keeps the current image.
        if (container.getBitmap() != null) {
            imageView.setImageBitmap(container.getBitmap());
        }
    }
}
