/*
 * Each create call makes a new loader with its own cache, so loaders never share cached images;
 * their requests go through the shared Volley queue.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.pelvotro.nba.utils.AppController;

/**
 * Volley image loaders on the shared queue, each with a small memory cache.
 */
public class ImageLoaderFactory {

    public Context context;

    public ImageLoaderFactory(Context context) {
        this.context = context;
    }

    public ImageLoader create() {
        return new ImageLoader(AppController.getInstance().getRequestQueue(), new ImageLoader.ImageCache() {
            // With the default sizeOf, LruCache counts entries, so this keeps up to 20 bitmaps
            // whatever their size and drops the least recently used.
            public final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }
}
