/*
 * Loads, decodes and blurs theme images, and tells registered player banner fragments to update
 * their background. The current theme is one string in AppPrefs under CURRENT_THEME_URL, and
 * resolveImage, which loadTheme and showTheme apply to their id first, turns an empty or null
 * value into the default wallpaper resource. Strings containing "http" load through Glide with
 * caching, other string paths are decoded with BitmapFactory at a reduced sample size, and
 * blurBitmap scales, recompresses and blurs a bitmap with RenderScript. A single shared instance
 * from getInstance holds the fragment set that setBlurRadius and resetBackgrounds walk.
 */
package online.melviza.music.player.local.player.theme.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import free.music.offline.logging.Logger;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.transform.BlurTransformation;
import online.melviza.music.player.local.player.mainpage.PlayerBannerFragment;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.RecycleUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class ThemeManager {
    private static final String TAG = "b";
    /**
     * A fragment stays referenced here from register until unregister is called with it; as a
     * HashSet, registering the same fragment twice keeps one entry.
     */
    private Set<PlayerBannerFragment> fragments = new HashSet<>();

    /**
     * Set this image to current theme
     */
    public void setCurrentTheme(String url) {
        // Null and empty both store the empty string, which resolveImage later turns into the
        // default wallpaper.
        if (TextUtils.isEmpty(url)) {
            AppPrefs.putString("CURRENT_THEME_URL", "");
        } else {
            AppPrefs.putString("CURRENT_THEME_URL", url);
        }
    }

    public String getCurrentTheme() {
        return AppPrefs.getString("CURRENT_THEME_URL", "");
    }

    public void applyTheme(Context context, final DrawableCallback callback, int blurRadius) {
        loadTheme(context, callback, AppPrefs.getString("CURRENT_THEME_URL", ""), blurRadius);
    }


    public interface DrawableCallback {
        void onDrawableReady(Drawable drawable);
    }

    /**
     * The request uses the application context and submit() loads without a view target, so the
     * drawable reaches the caller only through the listener. On a failed load the callback is
     * never called.
     */
    public void loadTheme(Context context, final DrawableCallback callback, Object id, int blurRadius) {
        id = resolveImage(id);
        Glide.with(context.getApplicationContext()).load(id)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA).transform(new BlurTransformation(blurRadius)))
                .transition(new DrawableTransitionOptions().crossFade())
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The callback only gets drawables that RecycleUtils.isRecycled2 does not
                        // report; returning false leaves Glide's own handling of the result in
                        // place.
                        if (callback != null && !RecycleUtils.isRecycled2(resource)) {
                            callback.onDrawableReady(resource);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).submit();
    }


    /**
     * String paths without "http" load with no disk cache and remote strings with full caching,
     * both preferring ARGB_8888; any other model type, such as a resource id, gets Glide's default
     * options.
     */
    public RequestBuilder<Bitmap> loadBitmap(Context context, Object imgPath) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(imgPath);
        if (imgPath instanceof String) {
            if (!String.valueOf(imgPath).contains("http")) {
                return requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.PREFER_ARGB_8888));
            } else {
                return requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_ARGB_8888));
            }
        }
        return requestBuilder;
    }


    public void showTheme(ImageView imageView, Object id) {
        id = resolveImage(id);
        // An Integer is a resource id, including the default wallpaper from resolveImage; values
        // that are neither Integer nor String leave the view untouched.
        if (id instanceof Integer) {
            imageView.setImageResource((Integer) id);
        } else if (id instanceof String) {
            String path = (String) id;
            if (path.contains("http")) {
                // Remote images show a half-size thumbnail first and are center-cropped with 6dp
                // rounded corners; the no-theme image shows while loading and on error.
                Glide.with(imageView).load(id)
                        .thumbnail(0.5f)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(ScreenMetrics.dpToPx(6f))))
                                .error(R.mipmap.theme_no_theme)
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .placeholder(R.mipmap.theme_no_theme))
                        .into(imageView);
            } else {
                // The first decode only reads the dimensions into options, so the sample size is
                // chosen before any pixels are allocated.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // No minimum side length and a pixel limit of 19584: a 1000x1000 image gives
                // ceil(sqrt(1000000 / 19584)) = 8, so it decodes at 125x125.
                options.inSampleSize = calculateSampleSize(options, -1, 19584);
                options.inJustDecodeBounds = false;
                // RGB_565 stores two bytes per pixel instead of four, and dithering is requested
                // to offset the lower colour depth.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inDither = true;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // If the file cannot be decoded, the view keeps its previous image.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    // Rounds up to a power of two for sizes up to 8, otherwise to a multiple of 8.
    public static int calculateSampleSize(BitmapFactory.Options options,
                                          int minSideLength, int maxNumOfPixels) {

        // Worked rounding: an estimate of 5 doubles through 1, 2, 4 to 8, and an estimate of 10
        // becomes (10 + 7) / 8 * 8 = 16.
        int initialSize = computeSampleSize(options, minSideLength,
                maxNumOfPixels);

        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        } else {
            return ((initialSize + 7) / 8) * 8;
        }
    }

    /**
     * lowerBound is the smallest factor that keeps the pixel count under the limit and upperBound
     * the largest that keeps both sides at least minSideLength, with -1 disabling either limit.
     * With only the pixel limit the result is lowerBound, with only the side limit it is
     * upperBound, with neither it is 1, and with both it is upperBound unless that falls below
     * lowerBound.
     */
    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {

        double width = options.outWidth;
        double height = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(width * height / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math
                .min(Math.floor(width / minSideLength),
                        Math.floor(height / minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        }
        return upperBound;

    }

    /**
     * Maps null and "" to the default wallpaper resource id and returns every other value
     * unchanged, so callers may get an Integer or the original object.
     */
    public Object resolveImage(Object value) {
        if (value == null || value.equals("")) {
            value = R.mipmap.wallpaper;
        }
        return value;
    }

    /**
     * Replaces the alpha byte of every pixel and keeps the colour bits, so alpha 128 turns
     * 0xFF336699 into 0x80336699. The pixels go into a new ARGB_8888 bitmap.
     */
    public Bitmap applyAlpha(Bitmap srcBitmap, int alpha) {
        int[] srcPixels = new int[srcBitmap.getWidth() * srcBitmap.getHeight()];
        srcBitmap.getPixels(srcPixels, 0, srcBitmap.getWidth(), 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        for (int index = 0; index < srcPixels.length; index++) {
            srcPixels[index] = alpha << 24 | srcPixels[index] & 0x00FFFFFF;
        }
        return Bitmap.createBitmap(srcPixels, srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }


    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, float scale) {
        Logger.debug(TAG, Thread.currentThread().getName());
        Logger.error(TAG, "origin size:" + bitmap.getWidth() + "*" + bitmap.getHeight());
        // The bitmap is shrunk before blurring, so the blur works on fewer pixels; a scale of 0.5
        // halves each side.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The scale also sets the JPEG quality, so 0.5 gives quality 50; the bitmap that is
        // blurred and returned is the one decoded back from these bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (scale * 100), out);
        byte[] bytes = out.toByteArray();
        Bitmap theme = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        RenderScript rs = RenderScript.create(context);
        Logger.error(TAG, "scale size:" + theme.getWidth() + "*" + theme.getHeight());
        final Allocation input = Allocation.createFromBitmap(rs, theme);
        // The output allocation takes the input's type, and copyTo later writes the blurred pixels
        // back into the same decoded bitmap that is returned.
        final Allocation output = Allocation.createTyped(rs, input.getType());
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        output.copyTo(theme);
        // From Android M all RenderScript contexts are released with releaseAllContexts; older
        // versions destroy this context directly.
        if (rs != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RenderScript.releaseAllContexts();
            } else {
                rs.destroy();
            }
        }
        return theme;
    }

    private static ThemeManager instance;

    /**
     * Every call takes the class lock, so threads racing on the first call still create only one
     * instance.
     */
    public static ThemeManager getInstance() {
        synchronized (ThemeManager.class) {
            if (instance == null) {
                instance = new ThemeManager();
            }
        }
        return instance;
    }

    public void register(PlayerBannerFragment fragment) {
        if (fragment != null) {
            fragments.add(fragment);
        }
    }

    public void unregister(PlayerBannerFragment fragment) {
        if (fragment != null) {
            fragments.remove(fragment);
        }
    }

    /**
     * Forwards the value to each registered fragment's setBannerBackgroundColor, skipping
     * fragments that are not currently added.
     */
    public void setBlurRadius(int blurRadius) {
        if (fragments != null && fragments.size() > 0) {
            for (PlayerBannerFragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.setBannerBackgroundColor(blurRadius);
                }
            }
        }
    }

    /**
     * Clears the banner background of every added registered fragment by passing a null drawable.
     */
    public void resetBackgrounds() {
        if (fragments != null && fragments.size() > 0) {
            for (PlayerBannerFragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.setBannerBackground((Drawable) null);
                }
            }
        }
    }
}
