/*
 * Lets the user pick songs from a source list and add them to a target play list. loadData
 * resolves the source from the arguments and, in the same pass, stores the target play list in a
 * field that addMusicToPlayList later reads, so adding depends on that load having run. Selection
 * lives in each song's isSelected flag, toggled by row clicks or the select-all control, and the
 * toolbar count is recomputed from those flags. Adding skips songs already in the target, may give
 * the play list a cover, inserts rows in batches, uploads them when logged in, then closes the
 * screen.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import rx.functions.Func1;
import rx.Observable;

import free.music.offline.business.observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.SelectAllBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.callback.PlaylistSubscriber;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.login.CloudConverter;
import online.melviza.music.player.local.player.login.LoginManager;
import online.melviza.music.player.local.player.login.PlaylistSync;
import online.melviza.music.player.local.player.musicstore.adapter.PlainListAdapter;
import online.melviza.music.player.local.player.util.MusicUtils;

/**
 * Add music to play list
 */
public class AddSelectedMusicActivity extends
        BaseSelectedMusicActivity<Music> implements
        View.OnClickListener, BaseRecyclerAdapter.ItemClickListener {

	private PlainListAdapter adapter;
	private PlayList playList;

	/**
	 * Despite the name, the result is a fragment. The target id goes under "playListId" and the
	 * source id under "selectPlayListId"; loadData reads them back with defaults 0 and -1.
	 */
	public static AddSelectedMusicActivity newInstance(long playListId, long selectPlayListId) {

		AddSelectedMusicActivity fragment = new AddSelectedMusicActivity();
		Bundle bundle = new Bundle();
		bundle.putLong("playListId", playListId);
		bundle.putLong("selectPlayListId", selectPlayListId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void loadData() {
		Bundle arguments = getArguments();
		if (arguments == null) {
			pop();
			return;
		}

		final long playListId = arguments.getLong("playListId", 0L);
		final long selectPlayListId = arguments.getLong("selectPlayListId", -1L);
		// -1, the default when no source id was passed, means the full local song list is the
		// source.
		final boolean noSelection = selectPlayListId == -1L;

		// Cleared so a reload does not append to songs from an earlier load.
		items.clear();

		final PlayListDao playListDao = MusicLibraryHolder.getInstance()
				.getSession().getPlayListDao();
		// The source lookup runs on the io scheduler, and the target lookup in the map below runs
		// on that same thread before the songs are chosen.
		playListDao.queryBuilder().where(PlayListDao.Properties.PlayListId.eq(selectPlayListId))
				.rx().unique()
				.map(new Func1<PlayList, PlayList>() {
					@Override
					public PlayList call(PlayList playList) {
						// keep the target play list for later inserts
						AddSelectedMusicActivity.this.playList = playListDao.queryBuilder()
								.where(PlayListDao.Properties.PlayListId
										.eq(playListId))
								.unique();
						return playList;
					}
				}).flatMap(new Func1<PlayList, Observable<List<Music>>>() {
					@Override
					public Observable<List<Music>> call(PlayList playList) {
						// No source selection uses the local list query, a recent-add play list
						// uses the recent query, and any other play list supplies its own attached
						// songs.
						if (noSelection) {
							return MusicUtils.queryMusicsByPlayListId("LOCAL_PLAY_LIST_ID");
						}
						if (playList.getPlayListType() == PlayList.PlayListType.RECENT_ADD) {
							return MusicUtils.queryMusicsByPlayListId("RECENT_PLAY_LIST_ID");
						}
						return Observable.just(playList.getMusics());
					}
				}).subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<List<Music>>() {
                    @Override
                    public void onNext(List<Music> music) {
                        super.onNext(music);
                        // Songs accumulate across emissions; the adapter is fed only once the
                        // stream ends.
                        items.addAll(music);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // An empty result leaves the adapter untouched, so the list keeps whatever
                        // it showed before.
                        if (items.size() > 0) {
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error ends the load the same way as completion, so songs gathered
                        // before the failure are still shown.
                        onCompleted();
                    }
                });
	}

	@Override
	public void setupRecyclerView() {
		adapter = new PlainListAdapter();
		adapter.setItemClickListener(this);
		((SelectAllBinding) binding).recycler.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
		((SelectAllBinding) binding).recycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		((SelectAllBinding) binding).recycler.setAdapter(adapter);
		((SelectAllBinding) binding).selectAllLayout.setOnClickListener(this);
		// The count starts at zero selected. The action button is reused as an Add button with the
		// add icon.
		setToolbarTitle(getString(R.string.play_list_song_selected, 0));
		((SelectAllBinding) binding).deleteButton.setOnClickListener(this);
		((SelectAllBinding) binding).deleteButton.setCompoundDrawablesWithIntrinsicBounds(
				0, R.mipmap.icon_add_to_play_list, 0, 0);
		((SelectAllBinding) binding).deleteButton.setText(R.string.common_add);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all:
			// The radio's current state decides the direction. Unchecked with 5 songs selects all
			// 5 and sets the title to 5; checked clears all and sets it to 0.
			boolean checked = ((SelectAllBinding) binding).selectAllRadio.isChecked();
			List<Music> musics = adapter.getItems();
			if (musics == null || musics.size() <= 0)
				break;
			for (Music music : musics) {
				music.isSelected = !checked;
			}
			adapter.notifyDataSetChanged();
			setToolbarTitle(getString(R.string.play_list_song_selected, checked ? 0 : musics.size()));
			((SelectAllBinding) binding).selectAllRadio.setChecked(!checked);
			break;
		case R.id.delete_selected:
			addMusicToPlayList();
			break;
		}
	}

	private void addMusicToPlayList() {
		// Collects only flagged songs. With no adapter items the list stays empty and the pipeline
		// below emits nothing.
		List<Music> pendingAddMusicList = new ArrayList<>();
		List<Music> musics = adapter.getItems();
		if (musics != null && musics.size() > 0) {
			for (Music music : musics) {
				if (music.isSelected) {
					pendingAddMusicList.add(music);
				}
			}
		}
		final PlayMusicTableDao playMusicTableDao = MusicLibraryHolder.getInstance()
				.getSession().getPlayMusicTableDao();
		// No scheduler is set here, so the filter, cover update, inserts and toast all run on the
		// calling thread before pop below; only the cloud upload is moved to io.
		Observable.from(pendingAddMusicList).onBackpressureBuffer()
				.filter(new Func1<Music, Boolean>() {
					@Override
					public Boolean call(Music music) {
                        // Keeps a song only when the target play list has no row with its music
                        // id, so adding the same song again does not create a second row.
                        List list = playMusicTableDao.queryBuilder().where(
                                PlayMusicTableDao.Properties.PlayListId.eq(
                                        playList.getPlayListId()),
                                PlayMusicTableDao.Properties.MusicId.eq(
                                        music.getMusicId()))
                                .list();
                        return list == null || list.size() <= 0;
					}
				})
				.map(new Func1<Music, Music>() {
					@Override
					public Music call(Music music) {
						// a custom or YouTube play list without a cover takes the song's cover
						if ((playList.getPlayListType() == PlayList.PlayListType.CUSTOM || playList.getPlayListType() == PlayList.PlayListType.YOUTUBE) && TextUtils.isEmpty(playList.getPicPath())) {
							String coverPath = MusicUtils.getMusicCoverPath(getAppContext(), music);
							if (!TextUtils.isEmpty(coverPath)) {
								// Reloads the play list from the database before changing it, so
								// the update writes the stored fields plus the new cover path.
								playList.refresh();
								playList.setPicPath(coverPath);
								playList.update();
								MusicUtils.updatePlayListCover(playList);
							}
						}
						return music;
					}
				})
				.flatMap(new Func1<Music, Observable<PlayMusicTable>>() {
					@Override
					public Observable<PlayMusicTable> call(Music music) {
						// The null id is left for greenDAO to assign on insert; the time stamp is
						// the moment the row is built.
						return Observable.just(new PlayMusicTable(
								null,
								playList.getPlayListId(),
								0L,
								System.currentTimeMillis(),
								music.getMusicId(), 0L, 0L));
					}
				})
				.buffer(100)
				.map(new Func1<List<PlayMusicTable>, Void>() {
					@Override
					public Void call(List<PlayMusicTable> playMusicTables) {
						if (playMusicTables != null && playMusicTables.size() > 0) {
							MusicLibraryHolder.getInstance().getSession().getPlayMusicTableDao()
									.insertInTx(playMusicTables);
							if (LoginManager.getInstance().isLoggedIn()) {
								PlaylistSync.uploadCloudMusic(CloudConverter.getInstance().buildCloudPlayList(
										playList.getCloudPlayListId(),
										playMusicTables.toArray(new PlayMusicTable[playMusicTables.size()])))
										.subscribeOn(rx.schedulers.Schedulers.io())
										.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
										.subscribe(new PlaylistSubscriber());
							}
						}
						return null;
					}
				})
                .subscribe(new MessageEvent<Void>("ADD_MUSIC_EVENT") {
                    @Override
                    public void onNext(Void aVoid) {
                        super.onNext(aVoid);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The toast depends on how many songs were selected, not on how many
                        // passed the duplicate filter.
                        if (pendingAddMusicList.size() > 0) {
                            Toast.makeText(getAppContext(),
                                    R.string.add_songs_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

		// Closes the screen right after the synchronous inserts above.
		pop();
	}

	@Override
	public void onItemClick(View view, int position) {
		// Flips this row's flag, then recounts all flags instead of adjusting a running total.
		adapter.getItem(position).isSelected = !adapter.getItem(position).isSelected;
		adapter.notifyItemChanged(position);
		int checkedCount = 0;
		List<Music> musics = adapter.getItems();
		for (Music music : musics) {
			if (music.isSelected) {
				checkedCount++;
			}
		}
		adapter.notifyDataSetChanged();
		// The select-all radio ends up checked only when every row is selected, e.g. 4 of 4.
		setToolbarTitle(getString(R.string.play_list_song_selected, checkedCount));
		((SelectAllBinding) binding).selectAllRadio.setChecked(checkedCount == adapter.getItemCount());
	}

}
