/*
 * Maps a url to ImageCacheManager's disk cache file, or null when storage is unmounted.
 */
package cn.dradario.news;

import java.io.File;

class DiskFileResolver implements CacheFileResolver {

    @Override
    public File getFileForUrl(String url) {
        return ImageCacheManager.getCacheFile(url);
    }
}
