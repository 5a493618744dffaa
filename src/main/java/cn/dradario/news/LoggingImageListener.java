/*
 * Listener used by preload: errors are ignored, and each response logs the request url and the
 * bitmap, which is null on an immediate response for an uncached image.
 */
package cn.dradario.news;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 只记录加载结果日志的 {@link ImageLoader.ImageListener}。
 */
class LoggingImageListener implements ImageLoader.ImageListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        Logger.log(imageContainer.getRequestUrl() + "," + imageContainer.getBitmap());
    }

}
