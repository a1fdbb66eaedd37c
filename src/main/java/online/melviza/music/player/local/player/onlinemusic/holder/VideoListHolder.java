/*
 * Binds one row of the daily songs list; the holder's data is the whole video list, and the row
 * shows the entry at its adapter position. Row taps pass the whole list, while the download and
 * menu buttons pass that single video, each with the adapter position, to the listener set by
 * setListener. Each tap logs an analytics event. The download button appears only when downloads
 * are enabled and is selected when the video is already downloaded.
 */
package online.melviza.music.player.local.player.onlinemusic.holder;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicDaliyBinding;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.like.download.DownloadUtils;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import free.music.offline.business.stats.AnalyticsHelper;

public class VideoListHolder extends BaseViewHolder2<List<YouTubeVideo>, ItemOnlineMusicDaliyBinding> {
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private OnlineMusicSectionHolder.OnSectionItemClickListener listener2;

    public void setListener(OnlineMusicSectionHolder.OnSectionItemClickListener listener) {
        this.listener2 = listener;
    }

    public VideoListHolder(ItemOnlineMusicDaliyBinding binding) {
        super(binding);
    }

    @Override
    public void bindDataWithPayloads(List<YouTubeVideo> data, List<Object> payloads) {
        super.bindDataWithPayloads(data, payloads);
    }


    @Override
    public void bindData(List<YouTubeVideo> data) {
        super.bindData(data);
        // Captured at bind time: the button handlers index data with it but report
        // getAdapterPosition as read at tap time, which can differ after items move.
        final int playPosition =getAdapterPosition();
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener2 != null) {
                    listener2.onVideosClick(VideoListHolder.this.data, v, getAdapterPosition());
                    AnalyticsHelper.trackKeyValue(context.getApplicationContext(), "首页Daily Songs" , "点击入口", "歌曲点击次数");
                }
            }
        });
        // Numbers below ten, from positions 0 to 8, get a leading space before the formatted
        // string; position 9 and later, showing 10 or more, do not.
        if (getAdapterPosition() + 1 >= 10) {
            binding.numberText.setText(context.getString(R.string.integer, getAdapterPosition() + 1));
        } else {
            binding.numberText.setText(String.format(" %s", context.getString(R.string.integer, getAdapterPosition() + 1)));
        }
        binding.downItemBtn.setVisibility(DataManager.isDownloadEnabled() ? View.VISIBLE : View.GONE);
        binding.downItemBtn.setSelected(DownloadUtils.isVideoDownloaded(data.get(playPosition)));
        binding.musicNameTv.setText(data.get(playPosition ).getTitle());
        String artist = data.get(playPosition ).getArtistName();
        // An empty artist hides tvArtist.
        if (!TextUtils.isEmpty(artist)) {
            binding.tvArtist.setVisibility(View.VISIBLE);
            binding.tvArtist.setText(artist);
        } else {
            binding.tvArtist.setVisibility(View.GONE);
        }
        // The download and menu taps both call onVideoClick; the passed view lets the listener
        // tell them apart.
        binding.downItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onVideoClick(VideoListHolder.this.data.get(playPosition ), v, getAdapterPosition());
                    AnalyticsHelper.trackKeyValue(context.getApplicationContext(), "首页Daily Songs" , "点击入口", "down点击次数");

                }

            }
        });
        binding.ytItemMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener2 != null) {
                    listener2.onVideoClick(VideoListHolder.this.data.get(playPosition ), v, getAdapterPosition());
                    AnalyticsHelper.trackKeyValue(context.getApplicationContext(), "首页Daily Songs" , "点击入口", "菜单点击次数");
                }
            }
        });
    }
}
