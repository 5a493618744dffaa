/*
 * Volley ImageLoader whose requests also save downloaded bytes to disk: makeImageRequest builds a
 * CachingImageRequest that decodes to RGB_565, with success and error listeners that call back
 * into this loader with the cache key. deliverSuccess and deliverError open the base class's
 * protected callbacks to those listeners, which are separate classes.
 */
package cn.dradario.news;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class NetworkImageLoader extends ImageLoader {

    NetworkImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
                                               ImageView.ScaleType scaleType, String cacheKey) {
        return new ImageCacheManager.CachingImageRequest(requestUrl, new ImageSuccessListener(this, cacheKey),
                maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new ImageErrorListener(this, cacheKey));
    }

    void deliverSuccess(String cacheKey, Bitmap bitmap) {
        onGetImageSuccess(cacheKey, bitmap);
    }

    void deliverError(String cacheKey, VolleyError error) {
        onGetImageError(cacheKey, error);
    }
}
