/*
 * Shows a picked image over a blurred copy of itself, lets two seek bars preview a blur level and
 * a darkening level, and saves an edited bitmap when the set-wallpaper button is clicked. The
 * image uri arrives in the arguments under "DATA" and is loaded with Glide at screen size; the
 * loaded bitmap is kept for saving while the blurred copy is built off the main thread. The blur
 * preview fades the sharp image to reveal the blurred one beneath, and the darkening preview
 * changes the alpha of an overlay. Saving applies both settings to the kept bitmap on the io
 * scheduler, writes it to a new image uri and returns that uri as the fragment result before
 * popping back.
 */
package online.melviza.music.player.local.player.theme;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import rx.Subscriber;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.logging.Logger;

import java.io.FileNotFoundException;
import java.io.OutputStream;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.WallpaperEditBinding;
import online.melviza.music.player.local.player.simplecropview.CropFileUtils;
import online.melviza.music.player.local.player.simplecropview.util.SimpleCropUtils;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.RecycleUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class BlurImageActivity extends BaseFragment<WallpaperEditBinding> implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The uri is stored under the same "DATA" key that loadSourceImage reads; a fragment built
     * without it loads no image.
     */
    public static BlurImageActivity newInstance(Uri imageUri) {
        BlurImageActivity fragment = new BlurImageActivity();
        Bundle args = new Bundle();
        args.putParcelable("DATA", imageUri);
        fragment.setArguments(args);
        return fragment;
    }

    private Uri sourceUri;
    private Uri saveUri;
    /**
     * Holds the bitmap exactly as loaded, not the blurred copy; saveWallpaper applies both
     * settings to it.
     */
    private Bitmap blurredBitmap;
    /**
     * Passed both to createImageUri and to compress.
     */
    private Bitmap.CompressFormat saveFormat = Bitmap.CompressFormat.WEBP;
    /**
     * Latest progress of each seek bar, updated on every change; a value of zero means that
     * setting is skipped when saving.
     */
    private int ambiguity = 0;
    private int transparency = 0;
    private final int maxAlpha = 255;
    private final int sampleSize = 2;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        themeAware = false;
        initToolbar();
        // Listeners are attached before the image loads, so the setProgress calls made once it is
        // ready reach onProgressChanged (when the value changes) and apply both previews.
        initListeners();
        loadSourceImage();
    }

    private void initToolbar() {
        binding.toolbar.setTitle(R.string.play_list_edit_info);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });
    }

    private void initListeners() {
        binding.setWallpaperButton.setOnClickListener(this);
        binding.ambiguitySeekBar.setOnSeekBarChangeListener(this);
        binding.transparencySeekBar.setOnSeekBarChangeListener(this);

    }

    private void loadSourceImage() {
        final Bundle bundle = getArguments();
        // Without arguments or a uri, nothing loads and no progress is shown.
        if (bundle == null) {
            return;
        }

        sourceUri = bundle.getParcelable("DATA");
        if (sourceUri == null) {
            return;
        }
        Logger.debug("theme", " mSourceUri: " + sourceUri.getPath());
        showProgress();

        // The bitmap is requested at the screen dimensions and started with submit, so the
        // listener, not a view target, delivers it.
        Glide.with(getAppContext()).asBitmap().load(sourceUri)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .override(ScreenMetrics.getScreenWidth(), ScreenMetrics.getScreenHeight()))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                     boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's own handling once progress
                        // is hidden.
                        hideProgress();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap>
                            target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // A bitmap for which RecycleUtils.isRecycled3 returns true is neither
                        // shown nor kept.
                        if (RecycleUtils.isRecycled3(resource)){
                            hideProgress();
                            return false;
                        }
                        blurredBitmap = resource;
                        binding.cropImageView.setImageBitmap(resource);
                        // Blurred copy shown underneath the original image
                        rx.Observable.create(new rx.Observable.OnSubscribe<Bitmap>() {
                            @Override
                            public void call(Subscriber<? super Bitmap> subscriber) {

                                // The blur runs on a new thread, and only the result crosses back
                                // to the main thread for display.
                                subscriber.onNext(ThemeManager.blurBitmap(getAppContext(), resource, 25, 0.5f));
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(rx.schedulers.Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<Bitmap>() {
                                    @Override
                                    public void onNext(Bitmap bitmap) {
                                        super.onNext(bitmap);
                                        binding.cropImageViewNormal.setImageBitmap(bitmap);
                                    }
                                });
                        // Both bars start at 123, which through onProgressChanged sets the sharp
                        // image to alpha 255 - 123 = 132 and the overlay alpha to 61.5 / 255,
                        // about 0.24.
                        binding.ambiguitySeekBar.setProgress(123);
                        binding.transparencySeekBar.setProgress(123);
                        hideProgress();
                        return false;
                    }
                })
                .submit();


    }

    public void showProgress() {
        binding.progressBarLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        binding.progressBarLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the set-wallpaper id is handled; other clicks fall through.
        if (id == R.id.set_wallpaper) {
            saveWallpaper();
            return;
        }

    }

    private void saveWallpaper() {

        // Nothing is saved until a bitmap has loaded, or once it has been recycled.
        if (blurredBitmap == null || blurredBitmap.isRecycled()) {
            return;
        }

        rx.Observable.just(blurredBitmap)
                .map(new rx.functions.Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap o) {
                        // The blur radius scales with the bar: ambiguity 123 gives 25 * 123 / 255
                        // = 12.06, which the int cast makes 12.
                        if (ambiguity > 0) {
                            return ThemeManager.blurBitmap(getAppContext(), o, (int) (25 * ambiguity / (float) 255), 0.5f);
                        }
                        return o;
                    }
                }).map(new rx.functions.Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap o) {
                        // Alpha falls by half the transparency, using integer division: 123 gives
                        // 255 - 61 = 194, and a transparency of 1 leaves alpha at 255.
                        if (transparency > 0) {
                            return ThemeManager.getInstance().applyAlpha(o, maxAlpha - (transparency / 2));
                        }
                        return o;
                    }
                }).flatMap(new rx.functions.Func1<Bitmap, rx.Observable<? extends Uri>>() {
            @Override
            public rx.Observable<? extends Uri> call(Bitmap o) {
                // Writes the edited bitmap to a new image uri
                saveUri = createSaveUri();
                // A new uri is created on every save and kept in saveUri; the stream is closed in
                // finally whether compress runs or the open fails.
                OutputStream outputStream = null;
                try {
                    Logger.debug("theme", "openOutputStream mSaveUri" + saveUri.getPath());
                    outputStream = getAppContext().getContentResolver().openOutputStream(saveUri);
                    o.compress(saveFormat, 100, outputStream);
                    SimpleCropUtils.scanFile(getAppContext(), saveUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Logger.debug("theme", "openOutputStream error");
                    // A failed open becomes an error item, which reaches the error action below
                    // and only hides progress.
                    return rx.Observable.<Uri>error(e);
                } finally {
                    SimpleCropUtils.closeStream(outputStream);
                }
                Logger.debug("theme", "return mSaveUri");
                // saveUri is returned only when the output stream could be opened.
                return rx.Observable.just(saveUri);
            }
        })
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                    }
                })
        .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
               .doOnSubscribe(new rx.functions.Action0() {
                   @Override
                   public void call() {
                        // This action runs on the thread that calls subscribe, so progress shows
                        // before the io work begins; being placed after subscribeOn, it is not
                        // moved to the io scheduler.
                        showProgress();
                   }
               }).subscribe(new rx.functions.Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                onSaved(uri);
            }

            public void onSaved(Uri uri) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("DATA", uri);
                // The result bundle reuses the "DATA" key from the arguments and is passed with
                // 2001 to setFragmentResult, after which the fragment pops itself.
                setFragmentResult(2001, bundle);
                popBack();
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable throwable) {
                // A failed save only hides progress; the fragment stays open with its settings
                // unchanged.
                hideProgress();
            }
        });


    }

    public Uri createSaveUri() {
        // Passes saveFormat, the same format that compress writes, to
        // CropFileUtils.createImageUri.
        return CropFileUtils.createImageUri(getAppContext(), saveFormat);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final int id = seekBar.getId();
        if (id == R.id.ambiguity_seekbar) {
            ambiguity = progress;
            applyAmbiguity();
            return;
        }
        if (id == R.id.transparency_seekbar) {
            transparency = progress;
            applyTransparency();
            return;
        }
    }

    public void applyAmbiguity() {
        // Higher ambiguity makes the sharp image more transparent, letting the blurred copy
        // beneath show through: progress 200 gives alpha 55.
        binding.cropImageView.setImageAlpha(maxAlpha - ambiguity);
    }

    public void applyTransparency() {
        // Float division keeps the fraction: transparency 100 gives 50 / 255, an overlay alpha of
        // about 0.196.
        binding.darkMock.setAlpha(((float) transparency / 2) / maxAlpha);
    }


    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blur_image;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

}
