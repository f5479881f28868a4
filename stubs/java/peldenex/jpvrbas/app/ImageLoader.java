/*
 * Passes images on to Universal Image Loader, which it initialises once with memory caching on.
 */
package peldenex.jpvrbas.app;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for the outside image loader. It hands the work on to Universal Image Loader: the image
 * is fetched off the main thread, set on the view on the main thread and kept in its memory cache,
 * which clearCache empties.
 */
public class ImageLoader {

	private com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public ImageLoader(Context context) {
		if (!loader.isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
			loader.init(new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build());
		}
	}

	public void DisplayImage(String url, ImageView imageView) {
		loader.displayImage(url, imageView);
	}

	public void clearCache() {
		loader.clearMemoryCache();
	}
}
