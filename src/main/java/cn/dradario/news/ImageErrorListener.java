/*
 * Forwards a failed Volley image request to NetworkImageLoader.deliverError with the key captured
 * at construction, which NetworkImageLoader supplies as its cache key rather than the raw url.
 */
package cn.dradario.news;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageErrorListener implements Response.ErrorListener {

    private final String url;

    final NetworkImageLoader loader;

    ImageErrorListener(NetworkImageLoader imageLoader, String url) {
        loader = imageLoader;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loader.deliverError(url, error);
    }
}
