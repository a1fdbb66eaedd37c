/*
 * Abstract base for list holders that carry a play/pause button over a playlist or a video list.
 * bindPlayButton handles an online type holding exactly one playlist, choosing one pair of
 * PlaylistCallback methods for CustomizedSecondType and another pair for other types.
 * bindYouTubeButton does the same for a video list through VideoListCallback. Both set the
 * button's selected state from the playing list id in AppPrefs and the listener's selectable flag.
 * On click they take the selected branch, tracked as a pause event, or the unselected branch,
 * tracked as play, and do nothing when the listener or the needed callback type is absent.
 */
package online.melviza.music.player.local.player.onlinemusic.holder;

import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter.ItemViewListener;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter.PlaylistCallback;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter.VideoListCallback;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.CustomizedSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.search.interactor.YouTubePlaylistInteractor;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.NetworkUtils;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.business.stats.AnalyticsHelper;

public abstract class PlayButtonHolder<D, V extends ViewDataBinding> extends BaseViewHolder2<D, V> {
    public PlayButtonHolder(V binding) {
        super(binding);
    }

    protected void bindPlayButton(OnlineSecondType onlineType, ImageView button) {
        // Any count other than one hides the button and drops its old listener; for example, a
        // type with two playlists shows no button.
        if (onlineType == null || onlineType.getPlayListData() == null || onlineType.getPlayListData().size() != 1) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
        } else {
            // With one playlist the button is still hidden when an external player is required,
            // but its listener is set anyway.
            button.setVisibility(MusicUtils.isExternalPlayerRequired()? View.GONE : View.VISIBLE);
            if (onlineType instanceof CustomizedSecondType) {
                ArrayList<PlayListData> playLists = onlineType.getPlayListData();
                // Without a listener the button's selected state is left unchanged.
                if (listener != null) {
                    updateSelectedByList(button, playLists, listener.isSelectable());
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null == listener) {
                            return;
                        }
                        ItemViewListener itemListener = listener.getItemListener();
                        // The instanceof test also rejects a null item listener.
                        if (playLists == null || itemListener == null || !(itemListener instanceof PlaylistCallback)) {
                            return;
                        }
                        // The list has exactly one entry here, so get(0) is that playlist; a
                        // selected button goes to loadPlaylistArtwork.
                        if (button.isSelected()) {
                            ((PlaylistCallback) itemListener).loadPlaylistArtwork(button, playLists.get(0));
                            AnalyticsHelper.trackKeyValue(AppContext.getContext(), "歌单上播放按钮", "string", "暂停");
                        } else {
                            // Without network only a toast shows, but the play event is still
                            // tracked below.
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                            } else {
                                ((PlaylistCallback) itemListener).loadPlaylistBanner(button, playLists.get(0));
                            }
                            AnalyticsHelper.trackKeyValue(AppContext.getContext(), "歌单上播放按钮", "string", "播放");
                        }
                    }
                });
            } else {
                ArrayList<PlayListData> playLists = onlineType.getPlayListData();
                if (listener != null) {
                    updateSelectedByList(button, playLists, listener.isSelectable());
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null == listener) {
                            return;
                        }
                        ItemViewListener itemListener = listener.getItemListener();
                        if (playLists == null || itemListener == null || !(itemListener instanceof PlaylistCallback)) {
                            return;
                        }
                        // Same flow as the customized branch, using loadPlaylistThumb when
                        // selected and loadPlaylistCover when unselected with network.
                        if (button.isSelected()) {
                            ((PlaylistCallback) itemListener).loadPlaylistThumb(button, playLists.get(0));
                            AnalyticsHelper.trackKeyValue(AppContext.getContext(), "歌单上播放按钮", "string", "暂停");
                        } else {
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                            } else {
                                ((PlaylistCallback) itemListener).loadPlaylistCover(button, playLists.get(0));
                            }
                            AnalyticsHelper.trackKeyValue(AppContext.getContext(), "歌单上播放按钮", "string", "播放");
                        }
                    }
                });
            }
        }
    }
    protected void bindYouTubeButton(final YouTubePlaylistInteractor interactor, final List<YouTubeVideo> videos, final String playListId, final ImageView button) {
        // A null list unregisters the button from EventBusManager, hides it and clears its
        // listener; an empty list still shows the button.
        if (videos == null ) {
            EventBusManager.getInstance().unregister(button);
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
        } else {
            if (listener != null) {
                // The selected state is computed at bind time, and the click reads it back through
                // isSelected to choose the callback.
                updateSelectedById(button, playListId, listener.isSelectable());
            }
            button.setVisibility(MusicUtils.isExternalPlayerRequired()? View.GONE : View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == listener) {
                        return;
                    }
                    ItemViewListener itemListener = listener.getItemListener();
                    if (itemListener == null || !(itemListener instanceof VideoListCallback)) {
                        return;
                    }
                    // Selected goes to loadVideoImageFallback and unselected to loadVideoImage,
                    // each with the same videos, list id and interactor.
                    if (button.isSelected()) {
                        ((VideoListCallback) itemListener).loadVideoImageFallback(button,
                                videos, playListId, interactor);
                        AnalyticsHelper.trackKeyValue(AppContext.getContext(), "歌单上播放按钮", "string", "暂停");
                    } else {
                        ((VideoListCallback) itemListener).loadVideoImage(button, videos,
                                playListId, interactor);
                        AnalyticsHelper.trackKeyValue(AppContext.getContext(), "歌单上播放按钮", "string", "播放");
                    }
                }
            });
        }
    }

    /**
     * Resets the button to enabled and unselected, then selects it only if some playlist's playing
     * id matches AppPrefs. A match sets selection to isSelectable, so a playing list with
     * isSelectable false stays unselected. A null button or list returns before the reset.
     */
    protected void updateSelectedByList(ImageView button, ArrayList<PlayListData> data, boolean isSelectable) {
        if (button == null || data == null) {
            return;
        }
        button.setEnabled(true);
        button.setSelected(false);
        for (PlayListData playingData : data) {
            if (TextUtils.equals(AppPrefs.getPlayingListId(), playingData.getPlayingListId())) {
                button.setSelected(isSelectable);
                return;
            }
        }
    }

    protected void updateSelectedById(ImageView button, String playingListId, boolean isSelectable) {
        if (button != null) {
            button.setEnabled(true);
            button.setSelected(false);
            // TextUtils.equals treats two nulls as equal, so a null id matches when AppPrefs also
            // returns null.
            if (TextUtils.equals(AppPrefs.getPlayingListId(), playingListId)) {
                button.setSelected(isSelectable);
            }
        }
    }

}
