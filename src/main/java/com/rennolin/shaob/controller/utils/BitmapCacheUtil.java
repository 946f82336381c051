/*
 * Wraps the Universal Image Loader singleton to show images from resources, URLs and local files,
 * with optional rounded or circular display. getBitmapUtils configures the loader lazily on first
 * use, and every display and cache method goes through that getter, so callers need no separate
 * setup step. Each instance keeps the application context, not the caller's, and uses it to build
 * the configuration.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 类描述：图片缓存类
 */
public class BitmapCacheUtil {
    Context context;
    private ImageLoader imageLoader;

    public ImageLoader getBitmapUtils() {
        // ImageLoader.getInstance() is shared across the process; the null check guards only this
        // instance's field, so each new BitmapCacheUtil calls init on the same loader once.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(init());
        }
        return imageLoader;
    }

    private ImageLoaderConfiguration init() {
        // The disk cache lives in the directory StorageUtils picks for this context, and the path
        // is logged at info level.
        File cacheDir = StorageUtils.getCacheDirectory(context);
        Log.i("ds", "imagepath:" + cacheDir.getAbsolutePath());
        // By default images are cached in memory and on disk, and EXIF orientation is applied.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .cacheOnDisc(true).build(); // 构建
        // 图片加载器的配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).memoryCacheExtraOptions(480, 800) // 设置图片的最大尺寸
                .threadPriority(Thread.NORM_PRIORITY - 1).threadPoolSize(1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(10)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(defaultOptions).build();

        // The configuration loads one image at a time in FIFO order at a slightly lowered thread
        // priority and keeps one size per image in a 2 MB LRU memory cache. Images are capped at
        // 480x800 in memory, disk files get hash-code names, and the decoder has logging on.
        return config;
    }

    public BitmapCacheUtil(Context context) {
        // getApplicationContext keeps the shared loader configuration from holding on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 显示资源中的图片
     *
     * @param imageView
     * @param resId
     * @return
     */
    public BitmapCacheUtil display(ImageView imageView, int resId) {
        // Sets the resource directly, bypassing the loader and its caches.
        imageView.setImageResource(resId);
        return this;
    }


    public BitmapCacheUtil display(ImageView imageView, String url) {
        // Uses the default options from init; returning this allows chained calls.
        getBitmapUtils().displayImage(url, imageView);
        return this;
    }

    /**
     * 显示已经存在的图片文件
     *
     * @param imageView
     * @param filePath
     * @return
     */
    public BitmapCacheUtil displayImageFile(ImageView imageView, String filePath) {
        getBitmapUtils().displayImage("file://" + filePath, imageView);
        return this;
    }

    /**
     * 显示已经存在的图片文件
     *
     * @param imageView
     * @param filePath
     * @param onLoading_resid
     * @param onLoadFail_resid
     * @return
     */
    public BitmapCacheUtil displayImageFile(ImageView imageView, String filePath,
                                            int onLoading_resid, int onLoadFail_resid) {
        // Radius 0 through the rounded displayer gives square corners.
        display(0, imageView, "file://" + filePath, onLoading_resid,
                onLoadFail_resid);
        return this;
    }


    public BitmapCacheUtil display(int radius, ImageView imageView, String url,
                                   int onLoading_resid, int onLoadFail_resid) {
        // Options are built fresh on each call: the loading image shows while fetching, and the
        // failure image covers both an empty URI and a failed load.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(onLoading_resid)
                .showImageForEmptyUri(onLoadFail_resid)
                .showImageOnFail(onLoadFail_resid).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).cacheOnDisc(true);
        builder.displayer(new RoundedBitmapDisplayer(radius));
        DisplayImageOptions options = builder.build();
        getBitmapUtils().displayImage(url, imageView, options);
        return this;
    }

    public BitmapCacheUtil displayCircleView(ImageView imageView, String url,
                                             int onLoading_resid, int onLoadFail_resid) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(onLoading_resid)
                .showImageForEmptyUri(onLoadFail_resid)
                .showImageOnFail(onLoadFail_resid).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).cacheOnDisc(true);
        // Same options as the rounded display, but the bitmap is drawn as a circle.
        builder.displayer(new CircleBitmapDisplayer());
        DisplayImageOptions options = builder.build();
        getBitmapUtils().displayImage(url, imageView, options);
        return this;
    }

    /**
     * 清除缓存
     *
     * @param uri
     * @return
     */
    public BitmapCacheUtil clearCache(String uri) {
        // Removes the entry from memory at every cached size and the file from the disk cache,
        // keyed by the same URI used to display it.
        MemoryCacheUtils.removeFromCache(uri, getBitmapUtils().getMemoryCache());
        getBitmapUtils().getDiscCache().remove(uri);
        return this;
    }

    /**
     * 清除所有内存缓存
     */
    public void clearMemoryCache() {
        // Clears memory only; the files in the disk cache stay.
        getBitmapUtils().getMemoryCache().clear();
    }
}
