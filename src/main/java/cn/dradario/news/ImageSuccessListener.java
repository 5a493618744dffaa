/*
 * Hands the decoded bitmap of a Volley image request, with the stored cache key, to
 * NetworkImageLoader.deliverSuccess; because the Response.Listener type is raw, onResponse casts
 * the result to Bitmap.
 */
package cn.dradario.news;

import android.graphics.Bitmap;

import com.android.volley.Response;

class ImageSuccessListener implements Response.Listener {

    private final String url;

    final NetworkImageLoader loader;

    ImageSuccessListener(NetworkImageLoader imageLoader, String url) {
        loader = imageLoader;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        deliverBitmap((Bitmap) response);
    }

    public void deliverBitmap(Bitmap bitmap) {
        loader.deliverSuccess(url, bitmap);
    }
}
