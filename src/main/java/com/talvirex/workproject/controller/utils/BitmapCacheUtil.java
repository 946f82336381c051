/*
 * Wraps the library-wide ImageLoader singleton to show images from resources, URLs and local
 * files. getBitmapUtils configures the loader on first use for each instance, with a 2 MB LRU
 * memory cache and an unlimited disk cache in the app cache directory. Every display and clear
 * method goes through it, so no call order is needed. The overloads differ only in URI form and
 * per-call options: placeholders, failure image and corner radius.
 */
package com.talvirex.workproject.controller.utils;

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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 安卓图片缓存的工具类
 * ImageLoader
 */
public class BitmapCacheUtil {
    Context context;
    /**
     * Set lazily. getInstance returns one process-wide loader, so all instances of this class
     * configure and share the same loader.
     */
    private ImageLoader imageLoader;

    //工具初始化，内存大小被限制在2M。
    public ImageLoader getBitmapUtils(){
        // ImageLoader与读配置是同一次完成的。
        if (imageLoader == null) {
            imageLoader  = ImageLoader.getInstance();
            imageLoader.init(init());
        }
        return imageLoader;
    }

    /**
     * 图片加载配置
     *
     * @return
     */
    private ImageLoaderConfiguration init() {
        // Disk cache location comes from StorageUtils for this context.
        File imagepath = StorageUtils.getCacheDirectory(context);
        Log.i("ds", "imagepath:" + imagepath.getAbsolutePath());
        // Default options used when a display call passes none: memory and disk caching on, and
        // EXIF orientation honoured.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).cacheOnDisc(true).build();
        //这个配置对硬件要求稍高，可以根据实际情况来，只作参考。
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(10)
                .diskCache(new UnlimitedDiskCache(imagepath))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true))
                .threadPoolSize(1)
                .defaultDisplayImageOptions(displayImageOptions)
                .writeDebugLogs() // Remove for release app
                .build();
        // Decoded images kept in memory are limited to 480×800. The LRU memory cache holds 2 ×
        // 1024 × 1024 = 2097152 bytes. Downloads run on one thread in FIFO order, and disk files
        // are named by hash code.
        return config;
    }

    public BitmapCacheUtil(Context context) {
        super();
        // Holds the application context so the loader does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**加载本地资源图片
     *
     * */
    public BitmapCacheUtil display(ImageView imageView, int imageResId) {
        // Sets a drawable resource directly, bypassing the loader and its caches.
        imageView.setImageResource(imageResId);
        return this;
    }

    /**
     * 获取网络图片的网址，并用getBitmapUtils()去加载
     * @param mViews
     * @param url
     * @return
     */
    public BitmapCacheUtil display(ImageView mViews, String url) {
        // Uses the default display options set in init.
        getBitmapUtils().displayImage(url, mViews);
        return this;
    }

    public BitmapCacheUtil displayImageFile(ImageView mViews, String file_path) {
        //加载本地文件图片
        getBitmapUtils().displayImage("file://"+file_path, mViews);
        return this;
    }

    /**
     * Delegates with radius 0, which applies no visible rounding.
     */
    public BitmapCacheUtil displayImageFile(ImageView mViews, String file_path,int loadingImageResId, int failImgResId) {
        //加载本地文件图片
        display(0,mViews, "file://"+file_path, loadingImageResId, failImgResId);
        return this;
    }

    /**
     * 加载图片，当加载不到时使用显示loadingImageResId(加载中)，失败的时候用显示failImgResId（获取图资源失败）
     *
     * @param imageUrl 可以加载(1,Url (http://, file:///, /mnt/, assets://, drawable://) 2,file文件)
     */
    public BitmapCacheUtil display(int radiusPixels, ImageView imageView, String imageUrl, int loadingImageResId, int failImgResId) {
        DisplayImageOptions.Builder options_builder = new DisplayImageOptions.Builder();
        // The fail image serves both an empty URI and a failed load. The loading image shows until
        // the result arrives.
        options_builder.showImageOnLoading(loadingImageResId)
                .showImageForEmptyUri(failImgResId)
                .showImageOnFail(failImgResId).
                cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).cacheOnDisc(true);
        // Corners are rounded by radiusPixels when the bitmap is displayed.
        options_builder.displayer(new RoundedBitmapDisplayer(radiusPixels));

        DisplayImageOptions option = options_builder.build();
        // These per-call options replace the defaults for this request only.
        getBitmapUtils().displayImage(imageUrl, imageView, option);
        return this;
    }

    /**
     * 按照key来清理某个URl的内存缓存和文件缓存
     * @param key
     * @return
     */
    public BitmapCacheUtil clearCache(String key) {
        // Removes the entry for the key from both the memory cache and the disk cache.
        getBitmapUtils().getMemoryCache().remove(key);
        getBitmapUtils().getDiscCache().remove(key);
        return this;
    }

    /**
     * 统一清理内存缓存
     */
    public void clearMemoryCache() {
        // Clears memory only, so images on disk can still be reloaded without downloading.
        getBitmapUtils().getMemoryCache().clear();
    }
}
