/*
 * Shows one online playlist of YouTube videos under a collapsing header, loads its content through
 * a YtPlaylistPresenter and turns row taps, menu picks and header buttons into playback,
 * downloads, favorites and analytics events. The lifecycle fixes the order: onViewCreated reads
 * the arguments, sets up the error view, builds the header, adapter and presenter, then starts the
 * load. The presenter answers through the VideosView callbacks, which fill the adapter and cover
 * art. Downloads go through a storage-permission check, and the video waiting on it is kept in a
 * field until the result arrives. EventBus subscribers refresh rows or reload the custom list, and
 * teardown detaches the presenter, cancels the pending load and frees native ad slots.
 */
package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.manager.NativeAds;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.binding.CollapsingToolbarBinding;
import online.melviza.music.player.local.player.binding.DrawerLikedMusicBinding;
import online.melviza.music.player.local.player.binding.HotListItemBinding;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.event.Marker;
import online.melviza.music.player.local.player.event.MusicWrapper;
import online.melviza.music.player.local.player.event.NameCount;
import online.melviza.music.player.local.player.transform.BlurTransformation;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.ColorUtils;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ShareUtils;
import online.melviza.music.player.local.player.util.TipTextHelper;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.like.activity.PlayListLikeAllActivity;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListSelectFragment;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.model.YoutTubeVideoAd;
import online.melviza.music.player.local.player.net.onlinemodel.CustomizedSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.onlinemusic.base.VideosContract;
import online.melviza.music.player.local.player.onlinemusic.custommusic.CustomizedMusicFragment;
import online.melviza.music.player.local.player.play.PlayActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also its own click, row-click and load-more listener and the presenter's view. Nearly every
 * view-touching callback assumes onViewCreated has run, because binding, adapter and presenter are
 * only set there.
 */
public class YoutubePlayListFragment extends BasePlayerFragment<CollapsingToolbarBinding> implements View.OnClickListener,
		BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
		BaseQuickAdapter.RequestLoadMoreListener, VideosContract.VideosView {

	/**
	 * Only the initial backing list handed to the adapter; later results arrive through
	 * replaceData, so read current rows from adapter.getData() rather than this field.
	 */
	private List<YouTubeVideo> videos = new ArrayList<>();
	private Subscription loadSubscription;
	private OnlineSecondType secondType;
	private PlayListData playListData;
	private YtVideoAdapter adapter;
	/**
	 * Set by handleVideoAction for action 4 and read by downloadPendingVideo. It is not cleared
	 * afterwards, so a later call downloads the same video again.
	 */
	private YouTubeVideo pendingVideo;
	private VideosContract.VideosPresenter presenter;
	private HotListItemBinding defaultBinding;
	private DrawerLikedMusicBinding customBinding;
	/**
	 * Read from the KEY_UI_TYPE argument (default 0). It is passed to the adapter, the presenter
	 * gets true only when it is 0, and loadCover shows the day-of-month badge only when it is 1.
	 */
	private int uiType;
	/**
	 * Empty until loadCover runs on the first result; refreshPlayList falls back to the category
	 * image while it is still empty.
	 */
	private String coverUrl;
	private String musicType;
	/**
	 * Chosen in initViews and read when the delayed load completes, so initViews has to run before
	 * loadData.
	 */
	private YoutubePlayListFragment.ListMode listMode = YoutubePlayListFragment.ListMode.MODE_VIDEO_ID;
	private String listTitle;
	private final String TAG = "YoutubePlayListFragment";

	/**
	 * Picks which presenter call loadData makes: showPlayList for a normal list, loadPlayList for
	 * the customized mix.
	 */
	public enum ListMode {
		MODE_VIDEO_ID, MODE_CUSTOMIZED_MUSIC,
	}

	public YoutubePlayListFragment() {
	}

	/**
	 * Callers pass a bundle with the keys readArguments reads; without a bundle the fragment pops
	 * itself off the stack as soon as its view is created.
	 */
	public static YoutubePlayListFragment newInstance(Bundle args) {
		YoutubePlayListFragment fragment = new YoutubePlayListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Logs one analytics entry event per fragment creation, tagged with the label for the user's
	 * current usage day.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setThemeAware(true);
		HashMap<String, Object> valueMap = new HashMap();
		valueMap.put("点击入口", "进入线上歌单的次数");
		valueMap.put("day", DeviceUtils.getUsageDayLabel(this.getAppContext()));
		AnalyticsHelper.trackValues(this.getAppContext(),"进入线上歌单", valueMap);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_yt_video_list;
	}

	/**
	 * The order matters: readArguments fills playListData, musicType and listTitle, which
	 * initViews needs to pick a header and create the presenter, and loadData does nothing until
	 * that presenter exists.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.readArguments();
		this.initErrorView();
		this.initViews();
		this.loadData();
	}

	@Override
	protected void onServiceReady() {
	}

	/**
	 * Handles the header and control-bar buttons. The favorite case ends by falling through into
	 * the default break, so it never reaches the cases listed after it.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.favorite_fab:
			case R.id.add_favorite:
				// Both favorite buttons mirror one selected state; being selected means the list
				// is already saved, so the tap asks for confirmation before unselecting both and
				// saving again.
				if (this.binding.listControlContent.addFavorite.isSelected()) {
					// Skips the dialog when the activity is finishing, since showing it on a dead
					// window would fail.
					if (!DialogHelper.isActivityAlive((Context) this.getActivity())) {
						return;
					}

					(new AlertDialog.Builder(this.getActivity())).setTitle(R.string.cancel_favorite_list_title).setMessage(R.string.cancel_favorite_list_des).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((CollapsingToolbarBinding) YoutubePlayListFragment.this.binding).listControlContent.addFavorite.setSelected(false);
							((CollapsingToolbarBinding) YoutubePlayListFragment.this.binding).favoriteFab.setSelected(false);
							YoutubePlayListFragment.this.refreshPlayList();
						}
					}).show();
				} else {
					// Not yet a favorite: both buttons are marked at once, and refreshPlayList
					// hands the list and its cover to the presenter.
					this.binding.listControlContent.addFavorite.setSelected(true);
					this.binding.favoriteFab.setSelected(true);
					this.refreshPlayList();
				}

				AnalyticsHelper.trackKeyValue(this.getAppContext(),"在线歌单具体歌单页（总）", "点击入口", "收藏");
				// Maps known service ids to fixed analytics category names; ids not listed and not
				// a customized type send no category event. The same mapping appears for play-all
				// and in reportSongCount.
				if (this.playListData != null) {
					String category = null;
					if ("341".equals(this.playListData.getServiceId())) {
						category = "Daily_Songs";
					} else if ("31".equals(this.playListData.getServiceId())) {
						category = "Hot_Songs";
					} else if ("32".equals(this.playListData.getServiceId())) {
						category = "Latest_Songs";
					} else if ("30".equals(this.playListData.getServiceId())) {
						category = "Taylor_Swift";
					} else if ("35".equals(this.playListData.getServiceId())) {
						category = "Bruno_Mars";
					} else if ("36".equals(this.playListData.getServiceId())) {
						category = "Ed_Sheeran";
					} else if (YtPlaylistPresenter.isCustomizedType(this.musicType)) {
						category = "Custom_Mix";
					}

					if (category != null) {
						AnalyticsHelper.trackKeyValue(IxreVanApplication.getContext(), category, "点击入口", "收藏");
					}
				}
				default:
					break;
				// Opens the preference screen for the customized mix; these buttons only get this
				// listener when the custom header is shown for a customized type.
				case R.id.drawer_liked_music_tv:
				case R.id.drawer_liked_music_btn:
					this.start(CustomizedMusicFragment.newInstance(1));
					AnalyticsHelper.trackKeyValue(this.getAppContext(),"Custom_Mix", "点击入口", "听歌喜好");
					break;
				case R.id.floating_bar:
				case R.id.shuffle_text:
					// Plays the whole list from its first row, then logs a play-all event and, for
					// known lists, a per-category one.
					this.playFromPosition(0);
					HashMap<String, Object> valueMap = new HashMap();
					valueMap.put("点击入口", "点击批量播放总次数");
					valueMap.put("day", DeviceUtils.getUsageDayLabel(this.getAppContext()));
					AnalyticsHelper.trackValues(this.getAppContext(),"进入线上歌单", valueMap);
					if (this.playListData != null) {
						String category = null;
						if ("341".equals(this.playListData.getServiceId())) {
							category = "Daily_Songs";
						} else if ("31".equals(this.playListData.getServiceId())) {
							category = "Hot_Songs";
						} else if ("32".equals(this.playListData.getServiceId())) {
							category = "Latest_Songs";
						} else if ("30".equals(this.playListData.getServiceId())) {
							category = "Taylor_Swift";
						} else if ("35".equals(this.playListData.getServiceId())) {
							category = "Bruno_Mars";
						} else if ("36".equals(this.playListData.getServiceId())) {
							category = "Ed_Sheeran";
						} else if (YtPlaylistPresenter.isCustomizedType(this.musicType)) {
							category = "Custom_Mix";
						}

						if (category != null) {
							AnalyticsHelper.trackKeyValue(IxreVanApplication.getContext(), category, "点击入口", "全部播放");
						}
					}
					break;
				// runThenCheckPermission returns a flag that is stored on the activity; the
				// runnable asks for storage access through YoutubePermissionHelper, and the result
				// comes back through onRequestPermissionsResult.
				case R.id.floating_download:
					PermissionUtils.setActivityPermissionFlag(this.getActivity(), PermissionUtils.runThenCheckPermission(this.getContext(), new Runnable() {
						@Override
						public void run() {
							YoutubePermissionHelper.requestExternalStorage(YoutubePlayListFragment.this);
						}
					}, "android.permission.WRITE_EXTERNAL_STORAGE"));
			}

	}

	/**
	 * Runs on the main thread, as it may show a dialog, whenever a Marker event is posted; only a
	 * BaseActivity host is asked to show its promotion dialog.
	 */
	@Subscribe(
			threadMode = ThreadMode.MAIN
	)
	public void onLikeComplete(Marker marker) {
		FragmentActivity fragmentActivity = this.getActivity();
		if (fragmentActivity instanceof BaseActivity) {
			((BaseActivity)fragmentActivity).maybeShowPromotionDialog();
		}

	}

	/**
	 * Same as showVideoList without cover loading, presenter attach or count update. A null list
	 * leaves rows and spinner untouched and only resets the control state.
	 */
	@Override
	public void appendVideos(List<YouTubeVideo> videos) {
		if (videos != null) {
			if (this.adapter != null) {
				this.adapter.replaceData(videos);
				this.adapter.notifyDataSetChanged();
			}

			this.binding.commonLoading.loadingLayout.setVisibility(View.GONE);
			this.showEmptyView(videos.size() <= 0);
		}

		// Passes true when the adapter is empty, and setControlsEnabled inverts it, so play-all
		// and download are disabled exactly when there are no rows.
		this.setControlsEnabled(this.adapter != null && this.adapter.getData().size() <= 0);
	}

	/**
	 * Main result callback: fills the rows, then, only for a non-empty list, loads the cover from
	 * the first video and attaches the presenter. An empty list shows the error layout.
	 */
	@Override
	public void showVideoList(List<YouTubeVideo> videos) {
		if (videos != null) {
			if (this.adapter != null) {
				this.adapter.replaceData(videos);
				this.adapter.notifyDataSetChanged();
			}

			if (!videos.isEmpty()) {
				this.loadCover((YouTubeVideo)videos.get(0));
				if (this.presenter != null) {
					this.presenter.attach();
				}
			}

			this.binding.commonLoading.loadingLayout.setVisibility(View.GONE);
			this.showEmptyView(videos.size() <= 0);
			// Stores the number of received videos, ad rows included, on the playlist data that
			// refreshPlayList later passes on.
			this.playListData.setMusicCount(videos.size());
		}

		this.setControlsEnabled(this.adapter != null && this.adapter.getData().size() <= 0);
	}

	/**
	 * Used when loading ends without data: the spinner is hidden and the error layout with the
	 * reload button is shown.
	 */
	@Override
	public void hideLoading() {
		this.binding.commonLoading.loadingLayout.setVisibility(View.GONE);
		this.showEmptyView(true);
		this.setControlsEnabled(this.adapter != null && this.adapter.getData().size() <= 0);
	}

	/**
	 * An empty list does nothing. Otherwise the player screen opens right away, while the queue is
	 * given to the service 300 ms later.
	 */
	@Override
	public void showMusicPage(final int position, final List<Music> musics) {
		if (musics.size() != 0) {
			// The delay runs on the root view's handler; if the service or presenter is gone by
			// then, the queue is silently skipped.
			this.binding.getRoot().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (YoutubePlayListFragment.this.playService != null && YoutubePlayListFragment.this.presenter != null) {
						YoutubePlayListFragment.this.playService.setSearchPlayList(YoutubePlayListFragment.this.presenter.getSearchInteractor(), musics, position);
					}

				}
			}, 300L);
			FragmentActivity activity = this.getActivity();
			if (activity != null) {
				PlayActivity.start(activity);
			}

		}
	}

	/**
	 * Action codes: 0 plays now, 1 queues after the current song, 3 opens the playlist picker and
	 * 4 starts a download; any other code is ignored.
	 */
	@Override
	public void showMusicItem(final Music music, int action) {
		switch(action) {
			case 0:
				// A playable entry is inserted before the current song after the same 300 ms delay
				// used in showMusicPage; otherwise the video's watch page opens on YouTube, with
				// the path used as the video id.
				if (MusicUtils.isPlayable((MusicEntity)music)) {
					FragmentActivity activity = this.getActivity();
					if (activity != null) {
						PlayActivity.start(activity);
					}

					this.binding.getRoot().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (YoutubePlayListFragment.this.playService != null) {
								YoutubePlayListFragment.this.playService.addBeforeCurrent(music);
							}

						}
					}, 300L);
				} else {
					ActivityNavigator.openYoutubePlaylist(this.getContext(), "https://m.youtube.com/watch?v=" + music.getPath());
				}
				break;
			case 1:
				this.playService.addAfterCurrent(music);
				break;
			case 3:
				this.start(PlayListSelectFragment.newInstance(music));
				break;
			case 4:
				MusicLikeManager.getInstance().startDownload(this.getActivity(), music);
		}

	}

	/**
	 * Writes the count into whichever header was inflated, the default one taking precedence; the
	 * format string gets the number, e.g. 25.
	 */
	@Override
	public void setLoading(int totalSongs) {
		if (this.defaultBinding != null) {
			this.defaultBinding.songsCount.setText(this.getString(R.string.play_list_count, new Object[]{totalSongs}));
		} else if (this.customBinding != null) {
			this.customBinding.songsCount.setText(this.getString(R.string.play_list_count, new Object[]{totalSongs}));
		}

	}

	/**
	 * Opens the batch like screen with all non-ad videos once storage permission is granted.
	 */
	public void likeAllVideos() {
		// The permission flag on the activity is cleared first, whatever happens next. Ad rows are
		// left out, and nothing opens when only ads or no rows remain.
		PermissionUtils.setActivityPermissionFlag(this.getActivity(), false);
		if (this.presenter != null) {
			ArrayList<YouTubeVideo> videos = this.getPlayableVideos();
			if (videos.size() > 0) {
				this.start(PlayListLikeAllActivity.newInstance(videos));
			}
		}

		HashMap<String, Object> valueMap = new HashMap();
		valueMap.put("点击入口", "批量喜欢（线上歌单）");
		valueMap.put("day", DeviceUtils.getUsageDayLabel(this.getAppContext()));
		AnalyticsHelper.trackValues(this.getAppContext(),"喜欢", valueMap);

		// Only in the first three usage days (day values of 3 or less) is an extra attribution
		// event sent, named by a string formatted with that day.
		int day = DeviceUtils.getUsageDays(this.getAppContext());
		if (day <= 3) {
			HashMap<String, Object> map = new HashMap();
			map.put("点击入口", this.getString(R.string.download_batch_online, new Object[]{day}));
			AppsFlyerLib.getInstance().trackEvent(this.getAppContext(), this.getString(R.string.download_batch_online, new Object[]{day}), map);
		}

	}

	/**
	 * Filters the current adapter rows, keeping every entry that is not a YoutTubeVideoAd, in the
	 * same order. The result is a new list, so the adapter's data is never changed by callers.
	 */
	private ArrayList<YouTubeVideo> getPlayableVideos() {
		List<YouTubeVideo> videos = this.adapter.getData();
		ArrayList<YouTubeVideo> playableVideos = new ArrayList<>();
		Iterator<YouTubeVideo> iterator = videos.iterator();

		while(true) {
			while(iterator.hasNext()) {
				YouTubeVideo video = iterator.next();
				if (!(video instanceof YoutTubeVideoAd)) {
					playableVideos.add(video);
				}
			}

			return playableVideos;
		}
	}

	@Override
	public void onLoadMoreRequested() {
	}

	/**
	 * Ignores taps until the play service is bound. The adapter position is converted with
	 * getRealPosition before it is used as a list index.
	 */
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (this.playService != null) {
			final YouTubeVideo video = (YouTubeVideo)this.adapter.getItem(position);
			if (video == null) {
				return;
			}

			if (MusicUtils.isPlayable(video)) {
				// Playable rows start the queue at that index; other rows open the in-app browser,
				// with the ad-free list for the customized mix or the presenter's search
				// interactor for normal lists.
				this.playFromPosition(this.adapter.getRealPosition(position));
			} else if (YtPlaylistPresenter.isCustomizedType(this.musicType)) {
				ActivityNavigator.openBrowseWithMusicList(this.getActivity(), this.adapter.getRealPosition(position), new ArrayList(this.getPlayableVideos()));
			} else {
				ActivityNavigator.openBrowseWithInteractor(this.getActivity(), this.adapter.getRealPosition(position), this.presenter.getSearchInteractor());
			}
		}

	}

	/**
	 * Only the download icon and the overflow menu are handled here; clicks on other child views
	 * return early. Negative positions are dropped before the row is read.
	 */
	@Override
	public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
		if (position < 0) {
			return;
		}
		final YouTubeVideo video = (YouTubeVideo)this.adapter.getItem(position);
		if (view.getId() != R.id.yt_item_menu) {
			if (view.getId() != R.id.yt_item_download) {
				return;
			}

			this.handleVideoAction(video, 4);
			HashMap<String, Object> valueMap = new HashMap();
			valueMap.put("点击入口", "YT搜索喜欢次数");
			valueMap.put("day", DeviceUtils.getUsageDayLabel(this.getAppContext()));
			AnalyticsHelper.trackValues(this.getAppContext(),"喜欢", valueMap);

			int day = DeviceUtils.getUsageDays(this.getAppContext());
			if (day <= 3) {
				HashMap<String, Object> map = new HashMap();
				map.put("点击入口", this.getString(R.string.download_single_online, new Object[]{day}));
				AppsFlyerLib.getInstance().trackEvent(this.getAppContext(), this.getString(R.string.download_single_online, new Object[]{day}), map);
			}
		} else {
			BottomMenuDialog dialog = new BottomMenuDialog();
			ArrayList<MenuItem2> items = new ArrayList<>();
			// Menu entries depend on settings: "next song" needs downloads enabled or a playable
			// video, download needs downloads enabled, while add-to-playlist and share are always
			// present.
			if (DataManager.isDownloadEnabled() || MusicUtils.isPlayable(video)) {
				items.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
					@Override
					public void run() {
						if (YoutubePlayListFragment.this.playService != null) {
							YoutubePlayListFragment.this.handleVideoAction(video, 1);
						}

					}
				});
			}

			items.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
				@Override
				public void run() {
					YoutubePlayListFragment.this.handleVideoAction(video, 3);
				}
			});
			if (DataManager.isDownloadEnabled()) {
				items.add(new MenuItem2(R.string.common_download, R.mipmap.ic_dialog_download) {
					@Override
					public void run() {
						YoutubePlayListFragment.this.handleVideoAction(video, 4);
						HashMap<String, Object> valueMap = new HashMap();
						valueMap.put("点击入口", "单曲喜欢（线上歌单）");
						valueMap.put("day", DeviceUtils.getUsageDayLabel(YoutubePlayListFragment.this.getAppContext()));
						AnalyticsHelper.trackValues(YoutubePlayListFragment.this.getAppContext(),"喜欢", valueMap);

						int day = DeviceUtils.getUsageDays(YoutubePlayListFragment.this.getAppContext());
						if (day <= 3) {
							HashMap<String, Object> map = new HashMap();
							map.put("点击入口", YoutubePlayListFragment.this.getString(R.string.download_single_online, new Object[]{day}));
							AppsFlyerLib.getInstance().trackEvent(YoutubePlayListFragment.this.getAppContext(), YoutubePlayListFragment.this.getString(R.string.download_single_online, new Object[]{day}), map);
						}
					}
				});
			}

			items.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
				@Override
				public void run() {
					ShareUtils.share(YoutubePlayListFragment.this.getActivity(), YoutubePlayListFragment.this.getString(R.string.share_list_video_content, new Object[]{"https://app.appsflyer.com/online.offline.music.player.free.music?pid=inappshare"}));
				}
			});
			// The sheet title is a format string filled with the tapped video's title.
			dialog.show(this.getString(R.string.bottom_sheet_song_title, new Object[]{video.getTitle()}), items, this.getFragmentManager());
		}

	}

	/**
	 * Downloads the video remembered before the storage permission request.
	 */
	public void downloadPendingVideo() {
		// Clears the activity permission flag first, then hands the remembered video to the
		// presenter with action 4; if no video was remembered or there is no presenter, nothing is
		// sent.
		PermissionUtils.setActivityPermissionFlag(this.getActivity(), false);
		if (this.presenter != null && this.pendingVideo != null) {
			this.presenter.playVideo(this.pendingVideo, 4);
		}

	}

	/**
	 * Explains why storage access is needed and asks for it again on confirmation.
	 */
	public void showStoragePermissionRationale() {
		// Cancel only clears the activity permission flag; confirming re-runs the permission check
		// and stores its returned flag.
		DialogHelper.showMessageDialog(this.getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PermissionUtils.setActivityPermissionFlag(YoutubePlayListFragment.this.getActivity(), false);
			}
		}, new DialogHelper.ResultCallback() {
			@Override
			public void onResult(Object result) {
				PermissionUtils.setActivityPermissionFlag(YoutubePlayListFragment.this.getActivity(), PermissionUtils.runThenCheckPermission(YoutubePlayListFragment.this.getActivity(), new Runnable() {
					@Override
					public void run() {
						YoutubePermissionHelper.requestWriteStorage(YoutubePlayListFragment.this);
					}
				}, "android.permission.WRITE_EXTERNAL_STORAGE"));
			}
		}, R.string.permission_dialog_storage_content);
	}

	/**
	 * Storage permission was permanently denied; offers to open the app settings.
	 */
	public void showStoragePermissionSettings() {
		// Both buttons clear the activity permission flag; only confirming opens the system app
		// settings.
		DialogHelper.showMessageDialog(this.getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PermissionUtils.setActivityPermissionFlag(YoutubePlayListFragment.this.getActivity(), false);
			}
		}, new DialogHelper.ResultCallback() {
			@Override
			public void onResult(Object result) {
				PermissionUtils.setActivityPermissionFlag(YoutubePlayListFragment.this.getActivity(), false);
				ActivityNavigator.openAppSettings();
			}
		}, R.string.permission_dialog_storage_content);
	}

	/**
	 * The result is passed on to YoutubePermissionHelper together with this fragment.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		YoutubePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
	}

	/**
	 * Drops the play service reference and detaches the presenter, which showVideoList attached
	 * when a non-empty list arrived.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (this.playService != null) {
			this.playService = null;
		}

		if (this.presenter != null) {
			this.presenter.detach();
		}

	}

	/**
	 * Cancels a delayed load that may still be pending, releases the native ads kept under the
	 * four playlist ad-id arrays, then reports the list size.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.loadSubscription != null) {
			this.loadSubscription.unsubscribe();
		}

		NativeAds.getInstance().remove(R.array.playlist_item_native_ad_ids);
		NativeAds.getInstance().remove(R.array.playlist_second_native_ad_ids);
		NativeAds.getInstance().remove(R.array.playlist_three_native_ad_ids);
		NativeAds.getInstance().remove(R.array.playlist_four_native_ad_ids);
		this.reportSongCount();
	}

	/**
	 * Any MusicWrapper event redraws every row, keeping per-row state current without reloading
	 * data.
	 */
	@Subscribe
	public void onEvent(MusicWrapper event) {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Only the "CUSTOM_MUSIC_CHANGED" name triggers a reload, passing false as the last argument
	 * where the first load passes true.
	 */
	@Subscribe
	public void onEvent(NameCount event) {
		if (TextUtils.equals(event.name, "CUSTOM_MUSIC_CHANGED") && this.presenter != null) {
			this.presenter.loadPlayList(this.getAppContext(), this.playListData, false);
		}

	}

	/**
	 * Fills secondType, musicType, uiType, listTitle and playListData. For a customized type a
	 * local playlist with the custom service id is created, and the category image is swapped for
	 * the bundled asset.
	 */
	private void readArguments() {
		Bundle bundle = this.getArguments();
		if (bundle == null) {
			// popBack only leaves the screen; onViewCreated still goes on to initViews and
			// loadData afterwards.
			this.popBack();
		} else {
			this.secondType = (OnlineSecondType)bundle.getParcelable("KEY_LIST_CONTENT_ACTIVITY");
			int index = bundle.getInt("KEY_LIST_POSITION_ACTIVITY", -1);
			this.uiType = bundle.getInt("KEY_UI_TYPE", 0);
			this.musicType = bundle.getString("Second_MUSIC_Type");
			if (YtPlaylistPresenter.isCustomizedType(this.musicType)) {
				this.listTitle = this.getResources().getString(R.string.customized_music_playlist_des);
				if (this.playListData == null) {
					this.playListData = new PlayListData(this.listTitle, (ArrayList<String>)null, IOnlinePlayList.LOCAL_CUSTOM_SERVICE_ID);
				}

				if (this.secondType != null) {
					this.secondType.setImg("file:///android_asset/custom_music1_4_4.jpg");
				}
			} else {
				// The playlist is taken by the KEY_LIST_POSITION_ACTIVITY index. With exactly one
				// playlist the title comes from the category, otherwise from that playlist: index
				// 0 of 1 uses the category title, index 2 of 4 uses the third playlist's title. An
				// index of -1 or one past the end leaves playListData null.
				ArrayList<PlayListData> data = this.secondType.getPlayListData();
				if (data != null && index != -1 && index < data.size()) {
					if (data.size() == 1) {
						this.playListData = (PlayListData)data.get(index);
						this.listTitle = this.secondType.getTitle();
					} else if (data.size() > 0) {
						this.playListData = (PlayListData)data.get(index);
						this.listTitle = this.playListData.getTitle();
					}
				}
			}

		}
	}

	/**
	 * Writes into customBinding, so it may only run once the custom header has been inflated, as
	 * initViews ensures. Ids not matched leave the description as laid out.
	 */
	private void updateTitleDescription() {
		if (this.playListData != null) {
			if ("31".equals(this.playListData.getServiceId())) {
				this.customBinding.listTitleDescription.setText(this.getResources().getString(R.string.hotsong_title_description));
			} else if ("32".equals(this.playListData.getServiceId())) {
				this.customBinding.listTitleDescription.setText(this.getResources().getString(R.string.lastsong_title_description));
			} else if ("341".equals(this.playListData.getServiceId())) {
				this.customBinding.listTitleDescription.setText(this.getResources().getString(R.string.daliy_title_description));
			} else if (YtPlaylistPresenter.isCustomizedType(this.musicType)) {
				this.customBinding.listTitleDescription.setText(this.getResources().getString(R.string.customized_title_description));
			}
		}

	}

	/**
	 * Sets the display cover (the loaded coverUrl, else the category image) on the shared
	 * playListData. For a non-customized category with a single playlist it sends a copy retitled
	 * with the category title, leaving the original's title as it was.
	 */
	private void refreshPlayList() {
		if (this.presenter != null) {
			if (!TextUtils.isEmpty(this.coverUrl)) {
				this.playListData.setDisPlayCover(this.coverUrl);
			} else if (this.secondType != null) {
				this.playListData.setDisPlayCover(this.secondType.getImg());
			}

			PlayListData playList = this.playListData;
			if (this.secondType != null && !(this.secondType instanceof CustomizedSecondType)) {
				ArrayList<PlayListData> data = this.secondType.getPlayListData();
				if (data != null && data.size() == 1) {
					playList = this.playListData.copy();
					playList.setTitle(this.secondType.getTitle());
				}
			}

			this.presenter.openSecondType(this.secondType, playList);
		}

	}

	/**
	 * The header comes from one of two ViewStubs: the custom one when YtPlaylistPresenter.needsAds
	 * returns true, otherwise the default one. Each stub's inflate listener fills its binding
	 * synchronously during inflate(), which is why the null checks right after can work.
	 */
	private void initViews() {
		String title = "YouTube";
		if (!TextUtils.isEmpty(this.listTitle)) {
			title = this.listTitle;
		}

		this.binding.toolbar.setTitle(title);
		this.binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				YoutubePlayListFragment.this.popBack();
			}
		});
		if (YtPlaylistPresenter.needsAds(this.playListData, this.musicType)) {
			this.binding.titleCustomStub.setOnInflateListener(new ViewStub.OnInflateListener() {
				@Override
				public void onInflate(ViewStub stub, View inflated) {
					YoutubePlayListFragment.this.customBinding = (DrawerLikedMusicBinding)android.databinding.DataBindingUtil.bind(inflated);
				}
			});
			this.binding.titleCustomStub.getViewStub().inflate();
			if (this.customBinding != null) {
				// Only a customized type gets MODE_CUSTOMIZED_MUSIC and the preference buttons;
				// every other case uses MODE_VIDEO_ID with a match-parent by wrap-content app bar.
				if (YtPlaylistPresenter.isCustomizedType(this.musicType)) {
					this.customBinding.drawerLikedMusicBtn.setVisibility(View.VISIBLE);
					this.customBinding.drawerLikedMusicTv.setVisibility(View.VISIBLE);
					this.customBinding.drawerLikedMusicBtn.setOnClickListener(this);
					this.customBinding.drawerLikedMusicTv.setOnClickListener(this);
					this.listMode = YoutubePlayListFragment.ListMode.MODE_CUSTOMIZED_MUSIC;
				} else {
					this.listMode = YoutubePlayListFragment.ListMode.MODE_VIDEO_ID;
					CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, -2);
					this.binding.appBar.setLayoutParams(params);
				}

				this.customBinding.title.setText(title);
				this.updateTitleDescription();
			}
		} else {
			this.binding.titleNormalStub.setOnInflateListener(new ViewStub.OnInflateListener() {
				@Override
				public void onInflate(ViewStub stub, View inflated) {
					YoutubePlayListFragment.this.defaultBinding = (HotListItemBinding)android.databinding.DataBindingUtil.bind(inflated);
				}
			});
			this.binding.titleNormalStub.getViewStub().inflate();
			if (this.defaultBinding != null) {
				this.defaultBinding.title.setText(title);
			}

			CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, -2);
			this.binding.appBar.setLayoutParams(params);
			this.listMode = YoutubePlayListFragment.ListMode.MODE_VIDEO_ID;
		}

		YoutubeRepositoryImpl repository = new YoutubeRepositoryImpl(this.getAppContext());
		// The presenter is created only here, after the header exists, so the earlier lifecycle
		// callbacks never see it.
		this.presenter = new YtPlaylistPresenter(this.getAppContext(), this, repository, this.uiType == 0);
		// Scroll progress p = |offset| / total range fades the toolbar title in (white at alpha p)
		// while the backdrop and header fade out to 1 − p. With a range of 300 and offset −150
		// both sit at 0.5.
		this.binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				YoutubePlayListFragment.this.binding.toolbar.setTitleTextColor(ColorUtils.adjustColorAlpha(-1, Math.abs((float)verticalOffset * 1.0F) / (float)appBarLayout.getTotalScrollRange()));
				float alpha = 1.0F - Math.abs((float)verticalOffset * 1.0F) / (float)appBarLayout.getTotalScrollRange();
				YoutubePlayListFragment.this.binding.backdrop.setAlpha(alpha);
				if (YoutubePlayListFragment.this.defaultBinding != null) {
					YoutubePlayListFragment.this.defaultBinding.rootLayout.setAlpha(alpha);
				} else if (YoutubePlayListFragment.this.customBinding != null) {
					YoutubePlayListFragment.this.customBinding.rootLayout.setAlpha(alpha);
				}

			}
		});
		// The download button only exists when downloads are enabled. The favorite state is read
		// from the library for both favorite buttons.
		this.binding.listControlContent.floatingDownload.setVisibility(DataManager.isDownloadEnabled() ? View.VISIBLE : View.GONE);
		this.binding.listControlContent.addFavorite.setVisibility(View.VISIBLE);
		this.binding.listControlContent.addFavorite.setSelected(MusicLibraryHolder.getInstance().containsPlayList(this.playListData));
		this.binding.favoriteFab.setSelected(MusicLibraryHolder.getInstance().containsPlayList(this.playListData));
		this.binding.listControlContent.floatingBar.setOnClickListener(this);
		this.binding.listControlContent.shuffleText.setOnClickListener(this);
		this.binding.listControlContent.floatingDownload.setOnClickListener(this);
		this.binding.listControlContent.addFavorite.setOnClickListener(this);
		this.binding.favoriteFab.setOnClickListener(this);
		// Exactly one favorite control is visible: the control bar normally, the floating favorite
		// button when an external player is required.
		this.binding.listControlContent.getRoot().setVisibility(!MusicUtils.isExternalPlayerRequired() ? View.VISIBLE : View.GONE);
		this.binding.favoriteFab.setVisibility(MusicUtils.isExternalPlayerRequired() ? View.VISIBLE : View.GONE);
		// The adapter is bound to the RecyclerView, gets a vertical linear layout and divider
		// decoration, and sends row and child clicks to this fragment.
		this.adapter = new YtVideoAdapter(this.videos, this.uiType);
		this.adapter.setOnItemClickListener(this);
		this.adapter.setOnItemChildClickListener(this);
		this.adapter.bindToRecyclerView(this.binding.recyclerView);
		this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
		this.binding.recyclerView.addItemDecoration(new DividerItemDecoration2(this.getContext(), 1));
		this.binding.recyclerView.setAdapter(this.adapter);
	}

	/**
	 * Sets up the shared error layout as a network-error page whose reload button calls loadData
	 * again; the download tip is only shown when downloads are enabled.
	 */
	private void initErrorView() {
		this.binding.emptyView.reloadButton.setText(R.string.common_reload);
		this.binding.emptyView.errorImage.setBackground((Drawable)null);
		this.binding.emptyView.errorImage.setImageResource(R.mipmap.img_network_error);
		this.binding.emptyView.errorText.setText(R.string.load_error_try_later);
		this.binding.emptyView.emptyHint.setVisibility(View.GONE);
		this.binding.emptyView.reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YoutubePlayListFragment.this.loadData();
			}
		});
		if (DataManager.isDownloadEnabled()) {
			this.binding.emptyView.downloadTip.setText(TipTextHelper.getInstance().getNoNetworkTip(this.getAppContext(),
					"R.drawable.icon_no_network_download"));
			this.binding.emptyView.downloadTip.setVisibility(View.VISIBLE);
		}
	}

	private void showEmptyView(boolean show) {
		this.binding.emptyView.errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The parameter means "disable": true turns off play-all and download, false turns them on.
	 */
	private void setControlsEnabled(boolean b) {
		this.binding.listControlContent.floatingBar.setEnabled(!b);
		this.binding.listControlContent.floatingDownload.setEnabled(!b);
	}

	/**
	 * Chooses the covers: with several playlists in the category the first video supplies both
	 * images, for the customized mix the bundled asset supplies both, otherwise the category image
	 * does. Nothing loads when secondType is null.
	 */
	private void loadCover(YouTubeVideo videos) {
		if (this.secondType != null) {
			List<PlayListData> data = this.secondType.getPlayListData();
			String rawCover;
			if (data != null && data.size() > 1) {
				rawCover = videos.getCoverPath();
				this.coverUrl = videos.getThumbnailUrl();
			} else if (YtPlaylistPresenter.isCustomizedType(this.musicType)) {
				rawCover = "file:///android_asset/custom_music1_4_4.jpg";
				this.coverUrl = "file:///android_asset/custom_music1_4_4.jpg";
			} else {
				rawCover = this.secondType.getImg();
				this.coverUrl = rawCover;
			}

			RequestBuilder<Drawable> requestCoverBuilder = ((RequestBuilder)((RequestBuilder)
					Glide.with(this.binding.backdrop).load(this.coverUrl)
					.transition(new DrawableTransitionOptions().crossFade()))
			);
			// The backdrop is blurred, decoded as RGB_565 and loaded at low priority, except for
			// the customized mix and service id 341, which get an unblurred image at normal
			// priority.
			if (!YtPlaylistPresenter.isCustomizedType(this.musicType) && !"341".equals(this.playListData.getServiceId())) {
				requestCoverBuilder.apply((new RequestOptions()).priority(Priority.LOW).skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new BlurTransformation(this.getAppContext(), 50, 4))).into(this.binding.backdrop);
			} else {
				requestCoverBuilder.apply((new RequestOptions()).priority(Priority.NORMAL).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)).into(this.binding.backdrop);
			}

			if (this.defaultBinding != null) {
				Glide.with(this.defaultBinding.coverImg)
						.load((Object) rawCover)
						.transition(new DrawableTransitionOptions().crossFade())
						.apply(new RequestOptions()
								.priority(Priority.LOW).skipMemoryCache(true)
								.format(DecodeFormat.PREFER_RGB_565)
								.placeholder(R.mipmap.secound_default_img)
								.diskCacheStrategy(DiskCacheStrategy.ALL))
						.into(this.defaultBinding.coverImg);
				// For uiType 1 the badge shows today's day of the month (Calendar field 5),
				// formatted for the default locale; other types hide it.
				if (this.uiType == 1) {
					this.defaultBinding.stubNum.setVisibility(View.VISIBLE);
					this.defaultBinding.stubNum.setText(String.format(Locale.getDefault(), "%d", Calendar.getInstance().get(5)));
				} else {
					this.defaultBinding.stubNum.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Hands the presenter the full adapter list, ads included, with the start index. Nothing plays
	 * when the presenter is null, but the preference is still cleared.
	 */
	public void playFromPosition(int position) {
		List<YouTubeVideo> videos = this.adapter.getData();
		if (this.presenter != null) {
			this.presenter.playQueue(this.playService, position, videos);
		}

		// Writes false only while the preference still holds its default true, so later plays cost
		// no write.
		if (AppPrefs.getBoolean3("QUIT_RECOMMEND_ONLINE_MUSIC", true)) {
			AppPrefs.putBoolean3("QUIT_RECOMMEND_ONLINE_MUSIC", false);
		}

	}

	/**
	 * Shows the spinner and hides the error page, then starts one delayed load. A call made while
	 * a load is still pending only resets those views and leaves the pending load running.
	 */
	public void loadData() {
		if (this.presenter != null) {
			this.binding.commonLoading.loadingLayout.setVisibility(View.VISIBLE);
			this.binding.emptyView.errorLayout.setVisibility(View.GONE);
			if (this.loadSubscription == null || this.loadSubscription.isUnsubscribed()) {
				// Without a network connection the load is delayed by two seconds.
				this.loadSubscription = rx.Observable.just("").delay(
						NetworkUtils.isConnected(this.getAppContext()) ? 0L : 2000L, TimeUnit.MILLISECONDS)
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new BaseObserver<String>() {
							@Override
							public void onCompleted() {
								super.onCompleted();
								// When the delay completes, listMode decides the call: a normal
								// list is shown through showPlayList, the customized mix is loaded
								// through loadPlayList.
								switch(YoutubePlayListFragment.this.listMode) {
									case MODE_VIDEO_ID:
										YoutubePlayListFragment.this.presenter.showPlayList(YoutubePlayListFragment.this.playListData);
										return;
									case MODE_CUSTOMIZED_MUSIC:
										YoutubePlayListFragment.this.presenter.loadPlayList(YoutubePlayListFragment.this.getAppContext(), YoutubePlayListFragment.this.playListData, true);
									default:
										return;
								}
							}
						});
			}
		}

	}

	/**
	 * Buckets the adapter's highest position for analytics: 12 falls in the 11–15 bucket, 45 in
	 * 41–50. A count of 0 or above 50 gets no label, so no event is sent.
	 */
	private void reportSongCount() {
		if (this.adapter != null) {
			int songCount = this.adapter.getMaxAdapterPosition();
			String songCountLabel = "";
			if (songCount > 0 && songCount <= 5) {
				songCountLabel = "0-5个";
			} else if (songCount >= 6 && songCount <= 10) {
				songCountLabel = "6-10个";
			} else if (songCount >= 11 && songCount <= 15) {
				songCountLabel = "11-15个";
			} else if (songCount >= 16 && songCount <= 20) {
				songCountLabel = "16-20个";
			} else if (songCount >= 21 && songCount <= 30) {
				songCountLabel = "21-30个";
			} else if (songCount >= 31 && songCount <= 40) {
				songCountLabel = "31-40个";
			} else if (songCount >= 41 && songCount <= 50) {
				songCountLabel = "41-50个";
			}

			if (!TextUtils.isEmpty(songCountLabel)) {
				if (this.playListData != null) {
					String category = null;
					if ("341".equals(this.playListData.getServiceId())) {
						category = "Daily_Songs";
					} else if ("31".equals(this.playListData.getServiceId())) {
						category = "Hot_Songs";
					} else if ("32".equals(this.playListData.getServiceId())) {
						category = "Latest_Songs";
					} else if ("30".equals(this.playListData.getServiceId())) {
						category = "Taylor_Swift";
					} else if ("35".equals(this.playListData.getServiceId())) {
						category = "Bruno_Mars";
					} else if ("36".equals(this.playListData.getServiceId())) {
						category = "Ed_Sheeran";
					} else if (YtPlaylistPresenter.isCustomizedType(this.musicType)) {
						category = "Custom_Mix";
					}

					if (category != null) {
						AnalyticsHelper.trackKeyValue(IxreVanApplication.getContext(), category, "点击入口", songCountLabel);
					}
				}

			}
		}
	}

	/**
	 * Action 4 (download) waits for storage permission, while every other action goes straight to
	 * the presenter; the permission runnable asks through YoutubePermissionHelper.
	 */
	private void handleVideoAction(YouTubeVideo video, int action) {
		if (action == 4) {
			// Downloads need storage permission first; the video is kept until it is granted.
			this.pendingVideo = video;
			PermissionUtils.setActivityPermissionFlag(this.getActivity(), PermissionUtils.runThenCheckPermission(this.getActivity(), new Runnable() {
				@Override
				public void run() {
					YoutubePermissionHelper.requestWriteStorage(YoutubePlayListFragment.this);
				}
			}, "android.permission.WRITE_EXTERNAL_STORAGE"));
		} else if (this.presenter != null) {
			this.presenter.playVideo(video, action);
		}

	}
}
