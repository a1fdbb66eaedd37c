/*
 * Shows a card that recommends one song from the music database and offers play, try-again and
 * close actions. When the view is created, a 150 ms RxJava timer adds floating note icons, slides
 * the card in and then stops. At the same time, sendModeMessage picks a mode from a stored
 * preference, cache state and network state and posts it to modeHandler. The handler saves that
 * mode and runs one of three database queries; each query picks a song with pickRecommendMusic or
 * falls back to another mode. PlayService is bound in onCreate and unbound in onDestroy, and
 * onClick uses it to queue or play the chosen song before the card slides out and the fragment
 * pops.
 */
package online.melviza.music.player.local.player.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import rx.Observable;
import rx.Subscription;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.FragmentAnimators;
import online.melviza.music.player.local.player.binding.GiftDialogBinding;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.search.SearchActivity;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.settings.fragment.LocalScanActivity;

public class RecommendFragment extends BaseFragment<GiftDialogBinding> implements ServiceConnection, View.OnClickListener{

    /**
     * Holds the current note-timer run; startNoteTimer, onStop and onBackPressedSupport all read
     * its state to tell whether a run is still in progress.
     */
    private Subscription subscription;
    /**
     * Screen width and height in pixels, plus a 36 dp note size converted to pixels, all set in
     * initCardSize.
     */
    private int screenWidth;
    private int screenHeight;
    private int iconSize;
    /**
     * Created after startNoteTimer, yet still ready for addNote: the first tick arrives 150 ms
     * later and is posted to the main thread, so it runs after onViewCreated returns.
     */
    private Random random;
    private int[] noteIcons = new int[]{
            R.mipmap.icon_music_note_01,
            R.mipmap.icon_music_note_02,
            R.mipmap.icon_music_note_03,
            R.mipmap.icon_music_note_04
    };
    /**
     * True when DataManager.isUpdateAvailable returns false; it decides which branch of
     * sendModeMessage is used.
     */
    private boolean cacheAvailable;
    private boolean searchAvailable;
    private RecommendFragment.RecommendMode currentMode;
    /**
     * A null value means the no-song state, and onClick offers search and scan actions instead of
     * play.
     */
    private Music currentMusic;
    /**
     * Stays null until onServiceConnected; onClick checks for this and only closes the card while
     * it is unset.
     */
    private PlayService playService;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding starts before the view exists so the service has time to connect before the user
        // can tap play.
        bindPlayService();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCardSize();
        startNoteTimer();
        random = new Random();
    }

    //card和note的显示时机
    private void startNoteTimer() {
        // A new run starts only when subscription is null or its isUnsubscribed() returns true. Otherwise this
        // call does nothing, so a run already going is not restarted.
        if (subscription == null|| subscription.isUnsubscribed()) {
            // Clears the previous cover and moves the card a full screen width to the left, off
            // screen, so slideCardIn can bring it back in.
            binding.albumCoverView.setImageResource(0);
            binding.constraintLayout.setTranslationX(-screenWidth);
            // Value n is emitted at (n+1)×150 ms. Value 16 arrives at 2550 ms and slides the card
            // in. Value 21 arrives at 3300 ms, adds the last of 22 notes and ends the run.
            subscription = Observable.interval(150L, TimeUnit.MILLISECONDS)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            super.onNext(aLong);
                            // Every emitted value adds one note. At 16 the card slides in, and
                            // after 20 subscription.unsubscribe() is called.
                            addNote();
                            if (aLong == 16) {
                                slideCardIn();
                            }
                            if(aLong > 20) {
                                subscription.unsubscribe();
                            }

                        }
                    });
            // The query starts at once rather than after the animation, so the card content is
            // usually set before the card slides in at tick 16.
            sendModeMessage();
        }
    }

    /**
     * 播放封面界面的动画效果
     */
    private void slideCardIn() {
        // Animates from minus the card's own width to 0 over 500 ms, so the card decelerates into
        // its resting place.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                binding.constraintLayout, "translationX",
                -binding.constraintLayout.getWidth(), 0);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    private void slideCardOut(final AnimatorListenerAdapter listenerAdapter) {
        float width = ScreenMetrics.getScreenWidth();
        // Moves the card from its rest position to one screen width to the right. The optional
        // listener lets callers act once the card is fully off screen.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(binding.constraintLayout, "translationX",
                0, width);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(500);
        if(listenerAdapter != null) {
            objectAnimator.addListener(listenerAdapter);
        }
        objectAnimator.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (subscription != null) {
            // If the run was cut short, tick 16 may not have come yet, so the card is put at its
            // final position before the timer is stopped.
            if (!subscription.isUnsubscribed()) {
                binding.constraintLayout.setTranslationX(0);
            }
            subscription.unsubscribe();
        }
    }

    //卡片尺寸和按钮点击的初始化
    private void initCardSize() {
        ViewGroup.LayoutParams layoutParams = binding.constraintLayout.getLayoutParams();
        screenWidth = ScreenMetrics.getScreenWidth();
        screenHeight = ScreenMetrics.getScreenHeight();
        iconSize = ScreenMetrics.dpToPx(36);

        // Card size is a fraction of the screen. For example, 1080×1920 gives 864 px wide and 1209
        // px high (1209.6 truncated).
        layoutParams.width = (int) (screenWidth * .8f);
        layoutParams.height = (int) (screenHeight * 0.63f);

        // All three buttons share onClick, which branches on the view id.
        binding.giftCloseButton.setOnClickListener(this);
        binding.giftAgainButton.setOnClickListener(this);
        binding.playAddButton.setOnClickListener(this);
    }

    //模拟音符的样式
    private void addNote() {
        // Each tick adds a fresh ImageView showing one of the four note icons, chosen at random.
        final ImageView icon = new ImageView(getContext());
        icon.setImageResource(noteIcons[random.nextInt(noteIcons.length)]);
        icon.setLayoutParams(new FrameLayout.LayoutParams(iconSize, iconSize));
        binding.rootLayout.addView(icon);
        // Horizontal target lies in [0.2w, 1.2w). For w = 1080 that is 216 to 1296 px, so some
        // notes fly past the right edge.
        float aimX = (float) (screenWidth * Math.random() + screenWidth * 0.2f);

        ObjectAnimator xAnim = ObjectAnimator.ofFloat(icon, "translationX", -iconSize, aimX);
        xAnim.setInterpolator(new DecelerateInterpolator());
        xAnim.setDuration(800);
        xAnim.start();

        // Vertical travel starts below the target by a factor of 1 to 2 and ends just above the
        // top. For aimX = 540 the start is between 540 and 1080 px, so each note rises while
        // moving right.
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(icon, "translationY", (float) (aimX * (1 + Math.random()))
                , -iconSize);
        yAnim.setInterpolator(new AccelerateInterpolator());
        yAnim.setDuration(800);
        yAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the icon at the end keeps the 22 notes of a run from piling up in
                // rootLayout.
                binding.rootLayout.removeView(icon);
            }
        });
        yAnim.start();
    }


    //确定推荐模式
    private void resolveMode(){
        cacheAvailable = !DataManager.isUpdateAvailable(getAppContext());
        searchAvailable = NetworkUtils.isNetworkAvailable(getAppContext());
        // An unstored preference defaults to SEARCH_MODE. The stored int is used as an index into
        // values(), which works because each constant's value equals its ordinal.
        int value = AppPrefs.getInt3("type_mode", RecommendMode.SEARCH_MODE.value);
        RecommendMode mode = RecommendMode.values()[value];
        // A stored CACHE_MODE turns into SEARCH_MODE when cacheAvailable is true, and a stored
        // NO_SONG always turns into SEARCH_MODE, so the no-song state never carries over to the
        // next resolve.
        switch (mode) {
            case SEARCH_MODE:
                currentMode =  RecommendMode.SEARCH_MODE;
                break;
            case LOCAL_MODE:
                currentMode = RecommendMode.LOCAL_MODE;
                break;
            case CACHE_MODE:
                if (cacheAvailable) {
                    currentMode = RecommendMode.SEARCH_MODE;
                } else {
                    currentMode = RecommendMode.CACHE_MODE;
                }
                break;
            case NO_SONG:
                currentMode = RecommendMode.SEARCH_MODE;
                break;
        }
    }

    //歌曲推荐
    private Handler modeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecommendMode mode = RecommendMode.values()[msg.what];
            switch (mode) {
                case SEARCH_MODE:
                    AppPrefs.putInt3("type_mode", RecommendMode.SEARCH_MODE.value);
                    querySearchMusic();
                    break;
                case LOCAL_MODE:
                    AppPrefs.putInt3("type_mode", RecommendMode.LOCAL_MODE.value);
                    queryLocalMusic();
                    break;
                case CACHE_MODE:
                    AppPrefs.putInt3("type_mode", RecommendMode.CACHE_MODE.value);
                    queryCachedMusic();
                    break;
                case NO_SONG:
                    AppPrefs.putInt3("type_mode", RecommendMode.NO_SONG.value);
                    showNoSong();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns the resolved mode into a message. For example, cacheAvailable true while offline sends
     * LOCAL_MODE. cacheAvailable false, offline and currentMode SEARCH_MODE sends CACHE_MODE.
     * Because resolveMode never leaves NO_SONG, that mode is reached only through a query
     * fallback.
     */
    public void sendModeMessage() {
        resolveMode();
        if (cacheAvailable) {
            if (searchAvailable && currentMode == RecommendMode.SEARCH_MODE) {
                modeHandler.sendEmptyMessage(RecommendMode.SEARCH_MODE.value);
            } else {
                modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
            }
        } else {
            if (searchAvailable && currentMode == RecommendMode.SEARCH_MODE) {
                modeHandler.sendEmptyMessage(RecommendMode.SEARCH_MODE.value);
            } else if (currentMode == RecommendMode.LOCAL_MODE) {
                modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
            } else {
                modeHandler.sendEmptyMessage(RecommendMode.CACHE_MODE.value);
            }
        }
    }

    //查找所有的网络歌曲
    private void querySearchMusic() {
        // Loads every row whose type is not LOCAL_MP3 as a single list. An empty list, or a pick
        // that returns null, falls back to LOCAL_MODE through the handler, which also saves
        // LOCAL_MODE as the stored mode.
        MusicLibraryHolder.getInstance().getSession().getMusicDao().queryBuilder()
                .where(MusicDao.Properties.MusicType.notEq(Music.MusicType.LOCAL_MP3.ordinal())).rx().list()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Music>>() {
                    @Override
                    public void onNext(List<Music> musics) {
                        super.onNext(musics);
                        if (musics.size() != 0) {
                            currentMusic = pickRecommendMusic(musics);
                            if (currentMusic == null) {
                                modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
                            } else {
                                showMode(RecommendMode.SEARCH_MODE);
                            }
                        } else {
                            modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
                        }
                    }
                });
    }

    //查找已缓存的网络歌曲
    private void queryCachedMusic() {
        // Collects the matching rows one at a time; the list is used only in onCompleted, after
        // the stream has ended.
        final List<Music> musics = new ArrayList<>();
        MusicLibraryHolder.getInstance().getSession().getMusicDao().queryBuilder()
                .where(MusicDao.Properties.MusicType.notEq(Music.MusicType.LOCAL_MP3.ordinal())).rx().oneByOne()
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return isCachedMusic((Music) o);
                    }

                    public Boolean isCachedMusic(Music music) {
                        return music.isCached(getAppContext());
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Music>() {
                    @Override
                    public void onNext(Music music) {
                        super.onNext(music);
                        musics.add(music);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (musics.size() != 0) {
                            currentMusic = pickRecommendMusic(musics);
                            if (currentMusic == null) {
                                modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
                            } else {
                                showMode(RecommendMode.CACHE_MODE);
                            }
                        } else {
                            modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
                        }
                    }

                    // Errors also go to onCompleted(), so a failed query still decides with the rows
                    // collected so far and falls back to LOCAL_MODE if there are none.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        onCompleted();
                    }
                });
    }

    //查找所有的本地歌曲
    private void queryLocalMusic() {
        // Loads only LOCAL_MP3 rows. This is the last data fallback: an empty result or a null
        // pick leads to NO_SONG.
        MusicLibraryHolder.getInstance().getSession().getMusicDao().queryBuilder()
                .where(MusicDao.Properties.MusicType.eq(Music.MusicType.LOCAL_MP3.ordinal())).rx().list()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Music>>() {
                    @Override
                    public void onNext(List<Music> musics) {
                        super.onNext(musics);
                        if (musics.size() != 0) {
                            currentMusic = pickRecommendMusic(musics);
                            if (currentMusic == null) {
                                modeHandler.sendEmptyMessage(RecommendMode.NO_SONG.value);
                            } else {
                                showMode(RecommendMode.LOCAL_MODE);
                            }
                        } else {
                            modeHandler.sendEmptyMessage(RecommendMode.NO_SONG.value);
                        }
                    }
                });
    }

    private void showNoSong() {
        showMode(RecommendMode.NO_SONG);
    }

    private void showMode(RecommendMode mode) {
        // Query results arrive asynchronously and may come after the fragment is detached, when
        // getResources and the binding can no longer be used.
        if (!isAdded()) {
            return;
        }
        switch (mode) {
            case SEARCH_MODE:
            case LOCAL_MODE:
            case CACHE_MODE:
                // Every mode that found a song shares one layout: cover loaded with Glide, play
                // and again labels, and the title or an empty string when it is null.
                binding.albumNoImage.setVisibility(View.VISIBLE);
                binding.albumNoSong.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(binding.albumCoverView)
                        .load(CoverUtils.getCoverSource(currentMusic))
                        .apply(new RequestOptions().centerInside())
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(binding.albumCoverView);
                binding.playAddButton.setText(getResources().getString(R.string.common_play));
                binding.giftAgainButton.setText(getResources().getString(R.string.again));
                binding.musicName.setText(currentMusic.getTitle() != null ? currentMusic.getTitle() : "");
                break;
            case NO_SONG:
                // Clearing currentMusic here is what makes onClick switch to the search and
                // local-scan actions.
                currentMusic = null;
                binding.albumNoImage.setVisibility(View.INVISIBLE);
                binding.albumNoSong.setVisibility(View.VISIBLE);
                binding.playAddButton.setText(getResources().getString(R.string.play_list_add_music));
                binding.giftAgainButton.setText(getResources().getString(R.string.search_music));
                binding.musicName.setText(getResources().getString(R.string.no_local_music));

                AnalyticsHelper.trackKeyValue(getAppContext(), "歌曲推荐附加功能弹出", "事件名称", "歌曲推荐附加功能弹出");
                break;
            default:
                break;
        }
    }

    /**
     * One stored position is shared by all modes and advances by one per pick. Stored 2 with 5
     * songs returns index 2 and stores 3. Stored 5 with 5 songs stores 0 and returns null, so the
     * caller falls back to another mode. An unset position returns the first song and stores 1.
     */
    private Music pickRecommendMusic(List<Music> musics) {
        Music music;
        int index = AppPrefs.getInt3("recommend_music_position", -1);
        if (index != -1) {
            if (musics.size() > index) {
                music = musics.get(index);
                AppPrefs.putInt3("recommend_music_position", index + 1);
            } else {
                AppPrefs.putInt3("recommend_music_position", 0);
                music = null;
            }
        } else {
            music = musics.get(0);
            AppPrefs.putInt3("recommend_music_position", 1);
        }
        return music;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_again_btn:
                // With no song, this button opens search. Otherwise it restarts the show, but only
                // if the previous timer run has ended, at tick 21 or later.
                if (currentMusic == null) {
                    start(new SearchActivity());
                    Map<String, Object> map = new HashMap<>();
                    map.put("事件名称", "歌曲推荐附加功能点击");
                    map.put("点击入口", "搜索音乐");
                    AnalyticsHelper.trackValues(getAppContext(),"歌曲推荐附加功能弹出", map);
                } else {
                    startNoteTimer();
                }
                break;
            case R.id.gift_close:
                slideCardOutThen(null);
                break;
            case R.id.play_add_btn:
                // Without a connected service nothing can be played, so the card just closes.
                if (playService == null) {
                    slideCardOutThen(null);
                } else {
                    if (currentMusic != null) {
                        List<Music> playList = playService.getPlayList();
                        // A song not yet in the play list is added before the current track if
                        // MusicUtils says it can be played, and otherwise is opened outside the
                        // player by its path. Otherwise the song's index in the list is played
                        // directly.
                        if (playList != null && !playList.contains(currentMusic)) {
                            if(MusicUtils.isPlayable((MusicEntity) currentMusic)) {
                                playService.addBeforeCurrent(currentMusic);
                            } else {
                                ActivityNavigator.openYoutubePlaylist(getContext(), "https://m.youtube.com/watch?v=" + currentMusic.getPath());
                            }
                        } else {
                            int position = playService.indexOfMusic(playList, currentMusic);
                            playService.playAt(position);
                        }
                        // PlayActivity starts only after the slide-out finishes and the fragment
                        // has popped.
                        slideCardOutThen(new Runnable() {
                            @Override
                            public void run() {
                                PlayActivity.start(getActivity());
                            }
                        });
                    } else {
                        // In the no-song state this button opens the local scan screen and logs an
                        // analytics event.
                        start(new LocalScanActivity());
                        Map<String, Object> map = new HashMap<>();
                        map.put("事件名称", "歌曲推荐附加功能点击");
                        map.put("点击入口", "添加音乐");
                        AnalyticsHelper.trackValues(getAppContext(), "歌曲推荐附加功能弹出", map);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The card slides out only when subscription is non-null and its isUnsubscribed() returns false. super
        // still decides what back does.
        if (subscription != null && !subscription.isUnsubscribed()) {
            // Back during a run starts the slide-out with no listener, so this path never calls
            // pop.
            slideCardOut(null);
        }
        return super.onBackPressedSupport();
    }

    private void slideCardOutThen(final Runnable runnable) {
        slideCardOut(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // pop runs before the runnable.
                pop();
                if(runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A binder of any other type leaves playService null, and onClick treats that as not
        // connected.
        if (service instanceof PlayService.LocalBinder) {
            playService = ((PlayService.LocalBinder) service).getService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds with the same application context and connection that bindPlayService used,
        // which unbindService requires.
        getAppContext().unbindService(this);
    }

    private void bindPlayService() {
        Intent intent = new Intent(getAppContext(), PlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        getAppContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * The int values match the ordinals 0 to 3, and both resolveMode and modeHandler index
     * values() with them, so the order of the constants and their values must stay in step.
     */
    protected enum RecommendMode {
        SEARCH_MODE(0),
        LOCAL_MODE(1),
        CACHE_MODE(2),
        NO_SONG(3);

        private int value;

        RecommendMode(int i) {
            value = i;
        }
    }
}
