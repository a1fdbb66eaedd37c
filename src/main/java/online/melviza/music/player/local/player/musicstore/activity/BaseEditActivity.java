/*
 * Base screen for editing a playlist's name and cover; subclasses read their arguments, show the
 * name, load the cover and apply the edits. onClick dispatches the edit_name id to the name dialog
 * and the edit_pic id to an image pick. A picked image is passed to the crop screen through
 * startForResult, and the crop screen's bundle reaches onCropResult.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.EditPlaylistBinding;
import online.melviza.music.player.local.player.simplecropview.CropImageActivity;
import online.melviza.music.player.local.player.util.DeviceUtils;

/**
 * 歌单修改界面
 */
public abstract class BaseEditActivity extends BaseFragment<EditPlaylistBinding> implements
        View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // readArguments runs first because showName and loadCover read what it sets.
        readArguments();
        setupToolbar();
        setupEditViews();
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.play_list_edit_info);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    private void setupEditViews() {
        showName();
        loadCover();
        binding.editNameLayout.setOnClickListener(this);
        binding.editPicLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_playlist;
    }

    protected abstract void showEditNameDialog();

    protected abstract void onCropResult(Bundle result);

    /**
     * Request code under which a picked image is accepted in onActivityResult.
     */
    private static final int REQUEST_PICK = 1003;
    /**
     * Request code of the crop screen, matched in onFragmentResult.
     */
    private static final int REQUEST_ACT = 1004;

    protected abstract void readArguments();

    protected abstract void loadCover();

    protected abstract void showName();

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.edit_name:
                showEditNameDialog();
                break;
            case R.id.edit_pic:
                DeviceUtils.pickImage(this);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_PICK with a non-null uri goes on to cropping; cancelled or
        // empty picks end here.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            startForResult(CropImageActivity.newInstance(uri, null), REQUEST_ACT);
        }
    }

    @Override
    public void onFragmentResult(final int requestCode, final int resultCode, final Bundle result) {
        super.onFragmentResult(requestCode, resultCode, result);
        // 2001 is the result code of a finished crop
        if (requestCode == REQUEST_ACT
                && resultCode == 2001
                && result != null) {
            // A missing bundle, or any other request or result code, leaves the playlist
            // unchanged.
            onCropResult(result);
        }
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

}
