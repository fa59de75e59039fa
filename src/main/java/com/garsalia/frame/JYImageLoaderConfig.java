/*
 * Configures Universal Image Loader once at startup with two option sets and a weak-reference
 * memory cache, then offers static wrappers that all go through the same ImageLoader singleton.
 * defaultOptions doubles as the loader's default, so calls without options get the placeholder
 * image. The round and top-round variants clone defaultOptions and swap in a displayer. The cache
 * helpers read and edit the loader's memory and disk caches, so init must have run before any of
 * them.
 */
package com.garsalia.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.garsalia.activity.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;

/**
 * 图片加载（Universal Image Loader）：内存 + 磁盘缓存，程序启动时 init。
 */
public class JYImageLoaderConfig {
	/** 带默认图的选项 */
	public static DisplayImageOptions defaultOptions;
	/** 不带默认图的选项 */
	public static DisplayImageOptions otherImagOptions;

	public static void init(Context context) {
		defaultOptions = builder().showImageOnLoading(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default).build();
		otherImagOptions = builder().build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		// 重新创建 Application 时（如测试中）换成新的配置
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Shared base: cache in memory and on disk, decoded as RGB_565, which has no alpha and takes
	 * two bytes per pixel instead of four.
	 */
	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
	}

	public static void displayImage(String url, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}

	public static void displayImageNoDefault(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, otherImagOptions);
	}

	public static void displayRoundImage(Context context, String url, ImageView imageView) {
		displayRoundImage(context, url, imageView, 8);
	}

	/**
	 * @param radius 圆角半径（dp）
	 */
	public static void displayRoundImage(Context context, String url, ImageView imageView, int radius) {
		// Converts dp to pixels, rounding to nearest: 8 dp at density 1.33 gives 10.64, plus 0.5
		// is 11.14, truncated to 11.
		int px = (int) (radius * context.getResources().getDisplayMetrics().density + 0.5f);
		// cloneFrom copies every option of defaultOptions, placeholders included; only the
		// displayer is replaced.
		ImageLoader.getInstance().displayImage(url, imageView,
				builder().cloneFrom(defaultOptions).displayer(new RoundedBitmapDisplayer(px)).build());
	}

	/**
	 * 只有上方两个角是圆角
	 * @param radius 圆角半径（像素）
	 */
	public static void displayTopRoundImage(String url, ImageView imageView, final int radius) {
		ImageLoader.getInstance().displayImage(url, imageView,
				builder().cloneFrom(defaultOptions).displayer(new BitmapDisplayer() {
					@Override
					public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
						// The output is ARGB_8888 so the cut-off corners can be transparent even
						// though the source was decoded as RGB_565.
						Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(out);
						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
						paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
						canvas.drawRoundRect(new RectF(0, 0, out.getWidth(), out.getHeight()), radius, radius, paint);
						// Painting the lower half again as a plain rectangle squares off the two
						// bottom corners, leaving only the top ones round.
						canvas.drawRect(0, out.getHeight() / 2f, out.getWidth(), out.getHeight(), paint);
						imageAware.setImageBitmap(out);
					}
				}).build());
	}

	/**
	 * 分类图标：没有默认图
	 */
	public static void displayFiliterIcon(String url, ImageView imageView) {
		displayImageNoDefault(url, imageView);
	}

	/**
	 * 同步取得图片（不能在主线程调用）
	 */
	public static Bitmap getBitmapForUrl(Context context, String url) {
		return ImageLoader.getInstance().loadImageSync(url, otherImagOptions);
	}

	/**
	 * 磁盘缓存中的文件，没有时返回 null
	 */
	public static File getDiskCacheFile(Context context, String url) {
		File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
		// The exists check also yields null when the cache names a file that is no longer on disk.
		return file != null && file.exists() ? file : null;
	}

	public static void removeCache(String url) {
		// Both caches are cleared so the next display loads the image from its url again rather
		// than from either cache.
		MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
		DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
	}

	public static void save2Disk(String url, Bitmap bitmap) {
		try {
			ImageLoader.getInstance().getDiskCache().save(url, bitmap);
		} catch (IOException e) {
			// A failed write is only logged; callers get no signal.
			e.printStackTrace();
		}
	}

	public static void clearMemoryCache(Context context) {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public static void clearDiskCache(Context context) {
		ImageLoader.getInstance().clearDiskCache();
	}
}
