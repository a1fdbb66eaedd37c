/*
 * A fragment that loads the image named by its "DATA" argument into a crop view and lets the user
 * rotate it. On confirm, it crops the image, saves it to a new MediaStore Uri, returns that Uri as
 * fragment result 2001 and closes. The "THEME_CROP" action sets the crop ratio to the screen's
 * real size and saves to the single custom theme entry. Any other action uses a square ratio and a
 * timestamped file. Setup must run in this order: arguments, then crop view, then load.
 */
package online.melviza.music.player.local.player.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import rx.functions.Func1;
import rx.Single;
import rx.Subscription;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.CropBinding;

public class CropImageActivity extends BaseFragment<CropBinding> implements View.OnClickListener {

    private Uri sourceUri;

    private CompressFormat compressFormat = CompressFormat.JPEG;
    /**
     * readArguments replaces this with getString, which is null when no action was passed. That is
     * why the later checks handle null.
     */
    private String action = "";

    /**
     * The action is stored only when it is non-empty, so an empty action reads back as null.
     */
    public static CropImageActivity newInstance(Uri data, String action) {
        CropImageActivity cropImageActivity = new CropImageActivity();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA", data);
        if (!TextUtils.isEmpty(action)) {
            bundle.putString("ACTION", action);
        }
        cropImageActivity.setArguments(bundle);
        return cropImageActivity;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        themeAware = false;
        setupToolbar();
        // This must run before setupCropView, which reads the action, and before loadImage, which
        // needs the source Uri.
        readArguments();
        setupCropView();
        loadImage();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // With no arguments, both the source Uri and the action keep their defaults.
        if (bundle == null) {
            return;
        }
        sourceUri = bundle.getParcelable("DATA");
        if (sourceUri == null) {
            popBack();
            return;
        }

        action = bundle.getString("ACTION");
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.play_list_edit_info);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });
    }

    private void setupCropView() {
        binding.setWallpaperButton.setOnClickListener(this);
        binding.turnLeftButton.setOnClickListener(this);
        binding.turnRightButton.setOnClickListener(this);
        // getRealSize includes the system bars, so a theme crop matches the full display. For
        // example, a 1080x2340 screen gives a 1080:2340 frame.
        if (TextUtils.equals("THEME_CROP", action)) {
            Point point = new Point();
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            // If no WindowManager is returned, no custom ratio is set for the theme crop.
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealSize(point);
                binding.cropImageView.setCustomRatio(point.x, point.y, 0);
            }
        } else {
            binding.cropImageView.setCustomRatio(1, 1, 0);
        }
    }

    private void loadImage() {
        // The image is decoded on the io scheduler, and results are delivered on the main thread.
        // A successful load needs no further action.
        binding.cropImageView.load(sourceUri)
                .setKeepAspect(true)
                .setFrame(null)
                .execute()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {

                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // There is nothing to crop if the source cannot be loaded, so the screen closes.
                        popBack();
                    }
                });
    }

    /**
     * Each call inserts a new MediaStore row. A theme crop first deletes the previous custom theme
     * row.
     */
    public Uri getOutputUri() {
        if (action != null && action.equals("THEME_CROP")) {
            return CropFileUtils.createCustomThemeUri(getAppContext(), compressFormat);
        } else {
            return CropFileUtils.createImageUri(getAppContext(), compressFormat);
        }

    }

    /**
     * 裁剪背景并保存
     */
    private Subscription cropAndSaveWallpaper() {
        // The progress overlay is hidden only on error. On success, the screen closes instead.
        showProgress();
        // flatMap runs the save only after the crop succeeds. getOutputUri is called inside the
        // chain, so the MediaStore insert also runs on the io scheduler.
        return binding.cropImageView.crop(sourceUri).execute().flatMap(new Func1<Bitmap, Single<Uri>>() {
            @Override
            public Single<Uri> call(Bitmap bitmap) {
                return binding.cropImageView.save(bitmap)
                        .setCompressFormat(compressFormat)
                        .saveTo(getOutputUri());
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Uri>() {
                    @Override
                    public void call(Uri uri) {
                        handleCropped(uri);
                    }

                    private void handleCropped(Uri uri) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("DATA", uri);
                        // The caller reads the saved image Uri under "DATA" for request code 2001.
                        setFragmentResult(2001, bundle);
                        popBack();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // An error only removes the progress overlay, which leaves the user on the
                    // screen to try again.
                    private void handleError(Throwable throwable) {
                        hideProgress();
                    }
                });
    }

    public void showProgress() {
        binding.progressBarLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        binding.progressBarLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_wallpaper: {
                cropAndSaveWallpaper();
                break;
            }
            case R.id.turn_left: {
                // The two rotate buttons pass opposite RotateDegrees constants to the same call.
                binding.cropImageView.rotateImage(online.melviza.music.player.local.player.simplecropview.CropImageView.RotateDegrees.ROTATE_M90D, 200);
                break;
            }
            case R.id.turn_right: {
                binding.cropImageView.rotateImage(online.melviza.music.player.local.player.simplecropview.CropImageView.RotateDegrees.ROTATE_90D, 200);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }
}
