/*
 * Memory cache of bitmaps weighed in bytes: LruCache calls sizeOf and entryRemoved, and both hand
 * off to overridable helpers.
 */
package cn.dradario.news;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 按位图占用字节数计算大小的内存缓存，条目被移除或替换时回收旧位图
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

    final FileImageCache owner;

    BitmapLruCache(FileImageCache imageCache, int maxSize) {
        super(maxSize);
        this.owner = imageCache;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        recycleReplaced(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        // Bytes per row times rows, so 100 rows of 400 bytes weigh 40000 against maxSize.
        return value.getRowBytes() * value.getHeight();
    }

    protected void recycleReplaced(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Putting the same bitmap again must not recycle it; eviction passes a null newValue, so
        // the old bitmap is recycled.
        if (oldValue != newValue) {
            oldValue.recycle();
        }
    }
}
