package cn.dradario.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * {@link ImageLoader.ImageCache} 的管理类，处理程序中所有 request 图片的放入缓存和从缓存中获取的过程。
 */
public class ImageCacheManager {

    private static ImageLoader.ImageCache imageCache;           // 缓存实现

    private static RequestQueue requestQueue;       // volley的请求队列

    private static ImageLoader imageLoader;         // 图片加载器

    private static File cacheDir;                   // 磁盘缓存目录

    private static final String cacheDirName = "volley/cache";  // 缓存目录相对 SD 卡根目录的路径


    /**
     * 初始化
     */
    public static void init(Context ctx) {
        // The cache directory is created up front only when external storage is mounted. Otherwise
        // it is created by a later getCacheDir call.
        BitmapLoader.setContext(ctx);
        if (isExternalStorageMounted()) {
            getCacheDir();
        }
        requestQueue = Volley.newRequestQueue(ctx);
        // The file cache finds files through getCacheFile, so it gets null whenever storage is not
        // mounted.
        imageCache = new FileImageCache(new DiskFileResolver());
    }

    /**
     * 判断是否可以使用磁盘缓存
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 返回磁盘缓存目录，并确保这个目录会被建立
     */
    public static File getCacheDir() {
        if (cacheDir == null) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), cacheDirName);
        }
        // Checked on every call, so the directory is created again if it is removed while the app
        // runs.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 返回指定 url 在磁盘缓存中的文件，如果 SD 卡没有被挂载则返回 null
     *
     * @param url 给定 url
     */
    public static File getCacheFile(String url) {
        File file = null;
        if (isExternalStorageMounted()) {
            // The file name is the MD5 of the url from its "://" on, so ImageLoader's cache key
            // ("#W0#H0#S3" before the url) and the url itself name one file, and urls that differ
            // anywhere name two. The url must contain "://".
            String fileName = UrlSigner.md5(url.substring(url.indexOf("://")));
            file = new File(getCacheDir(), fileName);
        }
        return file;
    }

    /**
     * 确保 imageLoader 是可用的
     */
    private static void ensureImageLoader() {
        // Locking on the class means concurrent first callers build only one loader. init must
        // have run, so the queue and cache exist.
        synchronized (ImageCacheManager.class) {
            if (imageLoader == null) {
                imageLoader = new NetworkImageLoader(requestQueue, imageCache);
            }
        }
    }

    /**
     * 关闭流
     */
    private static void closeQuietly(OutputStream output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 预先加载指定 url 到缓存中
     *
     * @param url 给定的图片 url 地址
     */
    public static void preload(String url) {
        // Nothing is fetched when storage is not mounted.
        if (isExternalStorageMounted()) {

            ensureImageLoader();

            // The listener only logs. The fetch is made for its side effect of filling the caches.
            imageLoader.get(url, new LoggingImageListener());
        }
    }

    /**
     * 获取缓存中的图片
     */
    public static Bitmap getCachedBitmap(String url) {
        Logger.log(url);
        Bitmap bmp = null;
        // A null or empty url returns null without any lookup.
        if (!TextUtils.isEmpty(url)) {

            bmp = imageCache.getBitmap(url);

            if (bmp == null) {
                File cacheFile = getCacheFile(url);
                if (cacheFile != null) {

                    // On a miss, this call returns null and starts a fetch, so a later call can
                    // find the bitmap.
                    preload(url);
                }
            }
        }
        return bmp;
    }

    /**
     * 加载图片并显示到指定的 ImageView
     */
    public static void displayImage(ImageView imageView, String url) {

        // Unlike preload, this does not check storage. Fetches still run when nothing can be
        // written to disk.
        ensureImageLoader();

        ImageLoader.ImageListener listener = new ImageViewListener(imageView);

        imageLoader.get(url, listener);
    }


    /**
     * {@link ImageRequest} 的辅助类，主要用来将来自网络的 url 对应的图片缓存起来存到磁盘上
     */
    static class CachingImageRequest extends ImageRequest {

        private String requestUrl;

        public CachingImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth,
                                   int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
                                   Response.ErrorListener errorListener) {
            super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
            this.requestUrl = url;
        }

        @Override
        protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {

            byte[] data = response.data;

            // Null when storage is not mounted. The stream constructor then throws, the catch
            // swallows it, and decoding still goes ahead.
            File file = getCacheFile(requestUrl);

            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                // The raw encoded bytes are written before decoding, so the disk holds the
                // original image, not the RGB_565 bitmap.
                os.write(data);
            } catch (Exception e) {
                // A partly written file would later be read as the image.
                if (file != null)
                    file.delete();
            } finally {
                closeQuietly(os);
            }
            return super.parseNetworkResponse(response);
        }
    }
}
