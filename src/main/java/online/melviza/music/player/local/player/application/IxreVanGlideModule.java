/*
 * Configures Glide for the whole app: a memory cache sized to two screens of pixels, a bitmap pool
 * sized to three, and default requests that cache transformed resources on disk and avoid hardware
 * bitmaps.
 */
package online.melviza.music.player.local.player.application;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class IxreVanGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);

        // Screens are multiples of one full-screen bitmap's byte size, so the cache scales with
        // the device display.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2.0F).build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));

        // A fresh calculator; its value goes to LruBitmapPool below.
        calculator = new MemorySizeCalculator.Builder(context)
                .setBitmapPoolScreens(3.0F).build();
        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));
        // Every request starts from these defaults, and per-request options can still override
        // them.
        builder.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).disallowHardwareConfig());
    }
}
