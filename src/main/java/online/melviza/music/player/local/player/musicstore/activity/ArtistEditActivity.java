/*
 * Edits an artist's name and avatar by filling hooks that the base edit screen calls.
 * readArguments loads the artist, showName and loadCover display it, and the name dialog and crop
 * result change it. The artist field is shared by all hooks, and each hook does nothing while it
 * is null. Database writes go to the io scheduler, while the screen updates at once from the
 * in-memory entity. Renaming to a name another artist already has merges this artist's songs into
 * that artist.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import rx.Observable;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.EditPlaylistBinding;
import online.melviza.music.player.local.player.base.DialogBuilder;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dialog.AddPlaylistDialog;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.ArtistDao;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.simplecropview.CropFileUtils;

/**
 * Edit artist name and avatar
 */
public class ArtistEditActivity extends BaseEditActivity {
	private Artist artist;

	/**
	 * The artist travels under "PLAY_LIST_DATA", the key that readArguments reads.
	 */
	public static ArtistEditActivity newInstance(Artist artist) {
		ArtistEditActivity fragment = new ArtistEditActivity();
		Bundle bundle = new Bundle();
		bundle.putParcelable("PLAY_LIST_DATA", artist);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void loadCover() {
		if (artist != null) {
			String picPath = artist.getAvatarPath();
			// An empty avatar path falls back to the default cover resource. Both branches are
			// cast to Object so the conditional has one type.
			Glide.with(this).load(TextUtils.isEmpty(picPath) ? (Object) Integer.valueOf(R.drawable.ic_default_cover) : (Object) picPath)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(new RequestOptions().error(R.drawable.ic_default_cover)
                            .placeholder(R.drawable.ic_default_cover))
					.into(((EditPlaylistBinding) binding).picImage);
		}
	}

	@Override
	protected void showName() {
		if (artist != null) {
			((EditPlaylistBinding) binding).nameText.setText(artist.getArtist());
		}
	}

	@Override
	protected void readArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			artist = arguments.getParcelable("PLAY_LIST_DATA");
		}
		// A missing artist closes the screen and reports a handled exception to the crash reporter
		// instead of throwing.
		if (artist == null) {
            pop();
            com.tencent.bugly.crashreport.CrashReport.postCatchedException(new IllegalStateException("playlist can't null"));
        } else {
			// The parceled entity arrives without a DAO session; attaching one lets getMusicList
			// and the DAO updates work on it.
			artist.__setDaoSession(MusicLibraryHolder.getInstance().getSession());
		}
	}

	@Override
	protected void showEditNameDialog() {
		if (artist == null) return;
		AddPlaylistDialog dialog = new AddPlaylistDialog(getActivity());
		dialog.setDefaultName(artist.getArtist());
		dialog.setCallback(new DialogBuilder.DialogCallback() {
					@Override
					public void onResult(final Object object) {
						String entered = String.valueOf(object);
						// Empty or whitespace-only names are rejected with a toast, and nothing is
						// changed.
						if (TextUtils.isEmpty(entered) || TextUtils.isEmpty(entered.trim())) {
							Toast.makeText(getAppContext(),
									R.string.play_list_name_null,
									Toast.LENGTH_SHORT).show();
							return;
						}
						DaoSession session = MusicLibraryHolder.getInstance().getSession();
						final ArtistDao artistDao = session.getArtistDao();
						final MusicDao musicDao = session.getMusicDao();
						final Artist existingArtist = artistDao.queryBuilder()
								.where(ArtistDao.Properties.Artist.eq(entered)).unique();
						// Set before the background update below starts, which stores the entity as it
						// is when it runs.
						artist.setArtist(entered);
						// Ids are compared as strings, so two null ids count as equal. Renaming an
						// artist to its own current name finds itself and takes the plain update
						// branch.
						if(existingArtist != null && !String.valueOf(existingArtist.getArtistId())
								.equals(String.valueOf(artist.getArtistId()))){
							// merge into the artist that already has this name
							Observable.just(artist)
									.map(new rx.functions.Func1<Artist, Void>() {
										@Override
										public Void call(Artist artist) {
											List<Music> musics = artist.getMusicList();
											for (Music music : musics){
												music.setArtistId(existingArtist.getArtistId());
											}
											musicDao.updateInTx(musics);
											// The field still points at the renamed artist here,
											// because it is switched only in onCompleted, after
											// this delete has run.
											artistDao.delete(ArtistEditActivity.this.artist);
											return null;
										}
									}).subscribeOn(rx.schedulers.Schedulers.io())
									.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
									.subscribe(new MessageEvent<Void>(){
										@Override
										public void onCompleted() {
											super.onCompleted();
											// From here on the screen edits the surviving artist.
											ArtistEditActivity.this.artist = existingArtist;
										}
									});
						} else {
							artistDao.rx().update(artist)
									.subscribeOn(rx.schedulers.Schedulers.io())
									.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
									.subscribe(new MessageEvent<Artist>());
						}
						// The new name is shown right away, before either background branch
						// finishes.
						showName();
					}
				}).setCancelable(true)
				.show(getActivity());
	}

	@Override
	protected void onCropResult(Bundle data) {
		if (artist != null) {
			// The cropped image comes back as a Uri under "DATA"; without one, the avatar is left
			// as it is.
			Uri resultUri = data.getParcelable("DATA");
			if (resultUri == null) {
				return;
			}
			artist.setAvatarPath(CropFileUtils.getPathFromUri(getAppContext(), resultUri));
			// The cover is reloaded from the new path before the database write finishes.
			loadCover();
			MusicLibraryHolder.getInstance().getSession().getArtistDao()
					.rx().update(artist)
					.subscribeOn(rx.schedulers.Schedulers.io())
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new MessageEvent<Artist>());
		}
	}
}
