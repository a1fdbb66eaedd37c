/*
 * Edits a playlist's name and cover and saves each change to the local database and to the cloud
 * copy. newInstance stores the playlist under "PLAY_LIST_DATA"; readArguments reads it back and
 * attaches the DAO session, and every later method checks it for null. A rename is checked for
 * blank and duplicate names before it is saved. A crop result sets the cover path, uploads the
 * cover, reloads the image and syncs the cloud playlist after the local update finishes.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.bugly.crashreport.CrashReport;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.DialogBuilder;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dialog.AddPlaylistDialog;
import online.melviza.music.player.local.player.login.PlaylistSync;
import online.melviza.music.player.local.player.simplecropview.CropFileUtils;

public class EditPlayListActivity extends BaseEditActivity {


    public static EditPlayListActivity newInstance(PlayList playList) {
        EditPlayListActivity activity = new EditPlayListActivity();
        Bundle bundle = new Bundle();
        // The key has to match the one read in readArguments.
        bundle.putParcelable("PLAY_LIST_DATA", playList);
        activity.setArguments(bundle);
        return activity;
    }

    @Override
    protected void loadCover() {
        if (playList != null) {
            // The playlist's default picture shows while loading and when the path fails to load.
            Glide.with(this)
                    .load(playList.getPicPath())
                    .apply(new RequestOptions()
                            .error(playList.getDefaultPic())
                            .placeholder(playList.getDefaultPic())
                    )
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(binding.picImage);
        }
    }

    @Override
    protected void showName() {
        if (playList != null) {
            binding.nameText.setText(playList.getDisPlayName(getAppContext()));
        }
    }

    private PlayList playList;

    @Override
    protected void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            playList = arguments.getParcelable("PLAY_LIST_DATA");
        }
        // A missing playlist closes the screen and reports a caught exception; the null checks in
        // the other methods cover the calls that onViewCreated still makes afterwards.
        if (playList == null) {
            pop();
            CrashReport.postCatchedException(new IllegalStateException("playlist can't null"));
            return;
        } else {
            // Attaches the shared DAO session to the unparcelled entity before it is edited and
            // saved.
            playList.__setDaoSession(MusicLibraryHolder.getInstance().getSession());
        }
    }

    @Override
    protected void showEditNameDialog() {
        if (playList == null) {
            return;
        }
        AddPlaylistDialog dialog = new AddPlaylistDialog(getActivity());
        dialog.setDefaultName(playList.getDisPlayName(getAppContext()));
        dialog.setCallback(new DialogBuilder.DialogCallback() {
                    @Override
                    public void onResult(Object value) {
                        String result = String.valueOf(value);
                        // Blank and whitespace-only names are refused with a toast.
                        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())) {
                            Toast.makeText(getAppContext(), R.string.play_list_name_null, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Looks for a custom or favorite playlist with exactly this name. Any
                        // match refuses the rename, including this playlist itself when it is one
                        // of those types.
                        PlayList check = MusicLibraryHolder.getInstance().getSession().getPlayListDao().queryBuilder()
                                .whereOr(
                                        PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal()),
                                        PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal())
                                )
                                .where(PlayListDao.Properties.PlayListName.eq(result)).unique();
                        if (check != null) {
                            Toast.makeText(getAppContext(), getString(R.string.play_list_already_existed, result), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The name is set before the cloud sync and the local update so both carry
                        // it.
                        playList.setPlayListName(result);

                        // Runs on the io scheduler and is not waited for; the displayed name and
                        // the database update follow at once.
                        PlaylistSync.updateCloudPlayList(playList, getAppContext())
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .unsubscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.schedulers.Schedulers.io()).subscribe(new ApiSubscriber());

                        showName();
                        Toast.makeText(getAppContext(), result, Toast.LENGTH_SHORT).show();
                        // Saves the rename to the local database, with a MessageEvent as the
                        // subscriber.
                        MusicLibraryHolder.getInstance().getSession()
                                .getPlayListDao().rx().update(playList)
                                .subscribe(new MessageEvent());
                    }
                })
                .setCancelable(true)
                .show(getActivity());
    }


    @Override
    protected void onCropResult(Bundle result) {
        if (playList == null) {
            return;
        }
        // The crop screen returns its output uri under "DATA"; without it nothing changes.
        final Uri resultUri = result.getParcelable("DATA");
        if (resultUri == null) {
            return;
        }

        // The uri is turned into a file path, which the upload, the cover load and the database
        // all use.
        playList.setPicPath(CropFileUtils.getPathFromUri(getAppContext(), resultUri));
        PlaylistSync.uploadPlayListCover(playList)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber());
        // Reloads the cover from the new path.
        loadCover();
        MusicLibraryHolder.getInstance().getSession()
                .getPlayListDao().rx().update(playList)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<PlayList>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The cloud playlist is updated only after the local update completes, so
                        // it carries the saved cover path.
                        PlaylistSync.updateCloudPlayList(playList, getAppContext())
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .unsubscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.schedulers.Schedulers.io()).subscribe(new ApiSubscriber());
                    }
                });
    }
}
