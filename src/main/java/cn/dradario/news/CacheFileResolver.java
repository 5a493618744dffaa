package cn.dradario.news;

import java.io.File;

/**
 * 根据 url 返回其应该对应的磁盘缓存文件，具体实现由实现者决定。
 */
public interface CacheFileResolver {

    /**
     * 根据具体实现返回 url 对应的磁盘缓存文件
     */
    File getFileForUrl(String url);
}
