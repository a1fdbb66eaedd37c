/*
 * Shows a two-column grid of online music categories taken from the fragment arguments, and keeps
 * each row's play button in step with the playback service. onViewCreated reads the arguments and
 * then builds the toolbar and adapter. Tapping a row opens either a playlist screen or a
 * second-level list. Playlist play taps arrive through loadPlaylistCover, which plays or toggles a
 * playlist and records its id in AppPrefs. Playback callbacks and updatePlayingState then use that
 * stored id to find the matching row and refresh it with a payload, so only its play button is
 * rebound.
 */
package online.melviza.music.player.local.player.onlinemusic;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.logging.Logger;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ContentMusicItemBinding;
import online.melviza.music.player.local.player.binding.OnlineMusicBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.net.onlinemodel.CustomizedSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.onlinemusic.holder.PlayButtonHolder;
import online.melviza.music.player.local.player.search.interactor.YouTubePlaylistInteractor;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;

public class OnlineMusicContentActivity extends BasePlayerFragment<OnlineMusicBinding> implements BaseRecyclerAdapter.PlaylistCallback {
    /**
     * Category data from the arguments; setupViews replaces it with an empty instance when absent,
     * and its contents become the adapter items.
     */
    private OnlineMusicBean.OnlineTypeData typeData;
    private SecondTypeAdapter adapter;
    private String title;
    /**
     * Create fragment
     */
    public static OnlineMusicContentActivity newInstance(Bundle args) {
        OnlineMusicContentActivity onlineMusicContentFragment = new OnlineMusicContentActivity();
        onlineMusicContentFragment.setArguments(args);
        return onlineMusicContentFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_music_content;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
    }
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setupViews reads the title and typeData that loadArguments fills in.
        loadArguments();

        setupViews();
    }
    @Override
    protected void onServiceReady() {
        // playService may still be null here; when it is set, the grid is synced to whether
        // playback is already running.
        if (playService != null) {
            refreshSelection(playService.isPlaying());
        }
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        // Without arguments the fragment pops back, but setupViews still runs afterwards, falling
        // back to an empty title and empty type data.
        if (arguments == null) {
            popBack();
            return;
        }
        title = arguments.getString("KEY_TITLE_CONTENT_ACTIVITY");
        typeData = arguments.getParcelable("KEY_LIST_CONTENT_ACTIVITY");
    }

    private void setupViews() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });

        // A null title is shown as an empty string rather than passed to the toolbar.
        binding.toolbar.setTitle(title==null?"":title);
        if(typeData==null){
            typeData = new OnlineMusicBean.OnlineTypeData();
        }
        adapter = new SecondTypeAdapter() ;
        adapter.setItems(typeData.getContents());
        adapter.setItemListener(this);
        // Two items per grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        binding.includedLayout.recyclerView.setLayoutManager(layoutManager);
        binding.includedLayout.recyclerView.setAdapter(adapter);
    }


    @Override
    public void loadPlaylistCover(ImageView coverView, PlayListData playListData) {
        // Acts as the play/pause handler for a playlist. If its id equals the stored playing id,
        // playback is toggled. Otherwise the playlist is loaded from index 0, its id is stored and
        // rows become selectable. With no service, nothing happens and no id is stored.
        String playingListId= AppPrefs.getPlayingListId();
        if(playListData!=null){
            if(TextUtils.equals(playingListId,playListData.getPlayingListId())){
                if (playService != null) {
                    playService.togglePlayback();
                }
            }
            else{
                if (playService != null) {
                    playService.setSearchPlayList(new YouTubePlaylistInteractor(playListData),null,0);
                    AppPrefs.setPlayingListId(playListData.getPlayingListId());
                    refreshSelection(true);
                }
            }
        }

    }

    @Override
    public void updateBanner(Music music) {
        if(playService!=null && adapter!=null){
            // Rows are selectable while audio is playing or still preparing, not only once
            // playback has begun.
            adapter.setSelectable(playService.isPlaying() || playService.isPreparing());
        }
    }

    @Override
    public void onPlayStarted() {
        refreshSelection(true);
    }


    @Override
    public void onPlayPaused() {
        refreshSelection(false);
    }

    /**
     * Updates the selectable flag and then re-marks the playing row through payload notifications,
     * rather than rebinding the whole list.
     */
    private void refreshSelection(boolean selectable) {
        if (adapter != null) {
            adapter.setSelectable(selectable);
            adapter.updatePlayingState();
        }
    }

    @Override
    public void onPlayStopped() {
        // Stopping rebinds every row with no payload, so each holder runs its full bindData.
        if (adapter != null) {
            adapter.setSelectable(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onLoadComplete() {
       
    }

    @Override public void onItemAction(View v, int position) {

    }

    @Override
    public void loadPlaylistBanner(ImageView bannerView, PlayListData playListData) {

    }

    @Override
    public void loadPlaylistThumb(ImageView thumbView, PlayListData playListData) {
        // Pauses playback and does nothing with the view it is given.
        if(playService!=null){
            playService.pause();
        }
    }

    @Override
    public void loadPlaylistArtwork(ImageView artworkView, PlayListData playListData) {

    }

    @Override
    public void onPlaylistResult(CloudArtist artist) {

    }


    class SecondTypeAdapter extends BaseRecyclerAdapter {
        /**
         * Adapter position of the row holding the current playlist; -1 means no row is marked.
         */
        private int playingIndex = -1;
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindItemWithPayloads(((BaseViewHolder2) holder), position, payloads);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder2 viewHolder = new SecondTypeHolder(ContentMusicItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            viewHolder.setListener(this);
            return viewHolder;
        }

        @Override public void bindItemWithPayloads(BaseViewHolder2 holder, int position,
                                                      List payloads) {
            super.bindItemWithPayloads(holder, position, payloads);
            // Items are cast to OnlineSecondType, so the list passed to setItems must hold only
            // that type.
            holder.bindDataWithPayloads(((OnlineSecondType) items.get(position)), payloads);
        }

        @Override public int getItemCount() {
            return items.size();
        }

        public void updatePlayingState() {
            try {
                if(items!=null && items.size() > 0){
                    // The previously marked row is refreshed first, with payload 1, so its button
                    // can drop the playing state before the new row is looked up.
                    if(playingIndex!=-1){
                        notifyItemChanged(playingIndex,1);
                    }

                    String playingListId = AppPrefs.getPlayingListId();
                    // With no stored playlist id, no row is marked and the scan is skipped.
                    if (TextUtils.isEmpty(playingListId)) {
                        playingIndex = -1;
                        return;
                    }
                    // Every row is scanned. The break only leaves the inner loop, so if rows 1 and
                    // 4 both contain the playing id, both are notified and playingIndex ends as 4.
                    for(int i=0;i<items.size();i++){
                        OnlineSecondType secondType = ( OnlineSecondType)items.get(i);
                        if(secondType!=null){
                            List<PlayListData> playListDatList = secondType.getPlayListData();
                            if(playListDatList!=null){
                                for(int j=0;j<playListDatList.size();j++){
                                    PlayListData playListData = playListDatList.get(j);
                                    if(playListData!=null && TextUtils.equals(playListData.getPlayingListId(),playingListId) ){
                                        playingIndex = i;
                                        notifyItemChanged(playingIndex,1);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during the scan, such as a failed cast, is logged and otherwise
                // ignored.
                Logger.info("TAG", e.toString());
            }
        }

        class SecondTypeHolder extends PlayButtonHolder<OnlineSecondType, ContentMusicItemBinding> {
            public SecondTypeHolder(ContentMusicItemBinding binding) {
                super(binding);
            }

            @Override
            public void bindDataWithPayloads(OnlineSecondType item, List<Object> payloads) {
                super.bindDataWithPayloads(item,payloads);
                // An empty payload list means a full bind. The non-empty payload sent by
                // updatePlayingState only refreshes the play button, which keeps the title, cover
                // and click listener as they are.
                if (payloads.isEmpty()) {
                    bindData(item);
                } else {
                    bindPlayButton(this.data, binding.playPauseView);
                }
            }

            @Override
            public void bindData(final OnlineSecondType item) {
                super.bindData(item);
                bindPlayButton(this.data, binding.playPauseView);
                binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Customized entries, and entries with exactly one playlist, open the
                        // playlist screen directly at index 0. Other entries open the second-level
                        // list. Both paths log the same analytics event with the item title.
                        if(data instanceof   CustomizedSecondType ||  data.getPlayListData().size()==1){
                            ActivityNavigator.openYoutubePlaylistWithAds(binding.getRoot().getContext(), data,0);
                            AnalyticsHelper.trackKeyValue(OnlineMusicContentActivity.this.getAppContext(),"在线音乐(YouTube)","点击入口", item.getTitle());
                        }
                        else{
                            ActivityNavigator.openOnlineSecondList(binding.getRoot().getContext(), data);
                            AnalyticsHelper.trackKeyValue(OnlineMusicContentActivity.this.getAppContext(),"在线音乐(YouTube)","点击入口", item.getTitle());
                        }
                    }
                });
                binding.titleText.setText(this.data.getTitle());
                // The cover image is loaded with a crossfade, and the request is scoped to the
                // item's root view.
                Glide.with(binding.getRoot()).load(this.data.getImg()).transition(
                        new DrawableTransitionOptions().crossFade()).into(binding.coverView);
            }
        }
    }
}
