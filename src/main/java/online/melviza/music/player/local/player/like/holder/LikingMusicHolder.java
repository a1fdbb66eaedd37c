/*
 * Shows one track in the download list and keeps it current as a DownloadListener. setData picks a
 * starting view state from MusicLikeManager's waiting queue, the DownloadManager status byte and
 * whether the target or temp file exists. The callbacks later redraw through showDownloading and
 * showFailure, each passing the status it stands for: 1 pending, 2 connected, 3 progress, -2
 * paused and -1 error.
 */
package online.melviza.music.player.local.player.like.holder;

import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.file.downloader.DownloadManager;
import com.file.downloader.DownloadTask;
import com.file.downloader.util.DownloadUtils;

import java.io.File;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.helper.BaseQuickHolder;
import online.melviza.music.player.local.player.binding.DownloadingMusicBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.like.listener.DownloadListener;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class LikingMusicHolder
        extends BaseQuickHolder<Music, DownloadingMusicBinding>
        implements DownloadListener {

    public LikingMusicHolder(DownloadingMusicBinding binding) {
        super(binding);
    }

    @Override
    public void setData(Music data) {
        super.setData(data);
        binding.titleText.setText(this.data.getTitle());
        Glide.with(context)
                .load(CoverUtils.getCoverSource(this.data))
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions().placeholder(R.mipmap.unloaded_img)
                        .error(R.mipmap.unloaded_img)
                        .transform(new RoundedCorners(ScreenMetrics.dpToPx(4f))))
                .into(binding.coverImg);
        // Registers the action button id so that taps on it reach the adapter's item-child click
        // handling.
        addOnClickListener(binding.actionButton.getId());

        boolean isYoutube = data.getMusicType() == Music.MusicType.YOUTUBE;
        binding.youtubeView.setVisibility(isYoutube ? View.VISIBLE : View.GONE);

        // The queue check runs before any DownloadManager query, so a YouTube track still waiting
        // in MusicLikeManager reads as pending whatever status the download manager holds.
        if (this.data.getMusicType() == Music.MusicType.YOUTUBE
                && MusicLikeManager.getInstance().isWaiting(this.data)) {
            showPending();
        } else {
            byte status = DownloadManager.getInstance().getStatus(this.data.getDownloadId(), this.data.getDownloadPath());
            // Statuses 1, 6 and 2 go to showDownloading, which for anything but 3 keeps the
            // pending label up and the progress group hidden.
            if (status == 1 || status == 6 || status == 2) {
                showDownloading(status, DownloadManager.getInstance().getSoFar(data.getDownloadId()),
                        DownloadManager.getInstance().getTotal(data.getDownloadId()));
            } else if (new File(this.data.getDownloadPath()).exists()
                    || new File(DownloadUtils.getTempPath(this.data.getDownloadPath())).exists()) {
                // A target or temp file on disk means bytes exist. A downloaded track shows
                // completed, status 3 shows the live percentage, and any other status shows a
                // stopped state that keeps the partial percentage.
                if (this.data.isDownloaded()) {
                    showCompleted();
                } else if (status == 3) {
                    showDownloading(status, DownloadManager.getInstance().getSoFar(data.getDownloadId()),
                        DownloadManager.getInstance().getTotal(data.getDownloadId()));
                } else {
                    showFailure(status, DownloadManager.getInstance().getSoFar(data.getDownloadId()),
                        DownloadManager.getInstance().getTotal(data.getDownloadId()));
                }
            } else {
                // With no file on disk, zero sizes are passed, so the bar resets to 0 of 1.
                showFailure(status, 0, 0);
            }
        }
    }

    /**
     * The percentage is computed in float over a max of 100: 512 of 2048 bytes gives
     * 512/2048.0*100 = 25, where integer division would give 0.
     */
    public void showDownloading(int status, long downloadedSize, long totalSize) {
        binding.progressBar.setMax(100);
        binding.progressBar.setProgress((int) (downloadedSize / (float) totalSize * 100));

        binding.statusText.setText(R.string.download_status_pending);
        // the size and progress replace the status text only while status 3 (in progress) lasts
        boolean hidePause = status == 3;
        binding.statusText.setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));
        binding.sizeText.setText(Formatter.formatFileSize(context, downloadedSize)
                + "/" + Formatter.formatFileSize(context, totalSize));

        // Only status 3 shows the progress group with the size text; every other status shows the
        // status label instead.
        binding.progressGroup.setVisibility(hidePause ? View.VISIBLE : View.GONE);
        binding.statusText.setVisibility(hidePause ? View.GONE : View.VISIBLE);
    }

    public void showPending() {
        binding.statusText.setText(R.string.download_status_pending);
        binding.statusText.setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));

        binding.progressGroup.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
    }

    /**
     * The bar keeps the partial percentage only when both sizes are positive; otherwise it is set
     * to 0 of 1, which also keeps a zero total out of the division.
     */
    public void showFailure(int status, long downloadedSize, long totalSize) {

        if (downloadedSize > 0 && totalSize > 0) {
            binding.progressBar.setMax(100);
            binding.progressBar.setProgress((int) (downloadedSize / (float) totalSize * 100));
        } else {
            binding.progressBar.setMax(1);
            binding.progressBar.setProgress(0);
        }

        switch (status) {
            // -1 is what onError passes. It always uses the error color, and when wifi-only
            // downloads are on and the network type is 4, the text becomes the wifi-off tip.
            case -1:
                if (DataManager.isWifiDownloadOnly() && NetworkUtils.getNetworkType(context) == 4) {
                    binding.statusText.setText(R.string.download_only_wifi_off_tips);
                } else {
                    binding.statusText.setText(R.string.download_status_error);
                }
                binding.statusText.setTextColor(ContextCompat.getColor(context, R.color.download_error_text_color));
                break;
            // Other statuses read as paused in the normal color, unless wifi-only downloads are on
            // and the device is off wifi; then the row shows the error text and color.
            default:
                if (DataManager.isWifiDownloadOnly()
                        && DownloadUtils.isNetworkNotOnWifi()) {
                    binding.statusText.setText(R.string.download_status_error);
                    binding.statusText.setTextColor(ContextCompat.getColor(context, R.color.download_error_text_color));
                } else {
                    binding.statusText.setText(R.string.download_status_paused);
                    binding.statusText.setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));
                }
                break;
        }

        binding.progressGroup.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
    }

    public void showCompleted() {
        binding.progressBar.setMax(1);
        binding.progressBar.setProgress(1);
        binding.statusText.setText(R.string.download_status_completed);
        binding.statusText.setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));
        binding.progressGroup.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStarted(DownloadTask task) {
        binding.statusText.setText(R.string.download_status_pending);
    }

    /**
     * Connected is drawn as status 2, so the label stays pending and the progress group stays
     * hidden, although the sizes are still written.
     */
    @Override
    public void onConnected(DownloadTask task, String realUrl, boolean supportPartial, int fileLength, int totalLength) {
        showDownloading(2, fileLength, totalLength);
        binding.statusText.setText(R.string.download_status_pending);
    }

    @Override
    public void onPending(DownloadTask task, int fileLength, int totalLength) {
        showDownloading(1, fileLength, totalLength);
        binding.statusText.setText(R.string.download_status_pending);
    }

    @Override
    public void onProgress(DownloadTask task, int fileLength, int totalLength) {
        showDownloading(3, fileLength, totalLength);
    }

    /**
     * Pausing runs showFailure's default branch as -2 and then forces the paused label. The color
     * from that branch stays, so with wifi-only on and no wifi the paused text shows in the error
     * color.
     */
    @Override
    public void onPaused(DownloadTask task, int fileLength, int totalLength) {
        showFailure(-2, fileLength, totalLength);
        binding.statusText.setText(R.string.download_status_paused);
    }

    @Override
    public void onCompleted(DownloadTask task) {
    }

    /**
     * Errors pass the task's own byte counts, so a partial percentage survives in the bar.
     */
    @Override
    public void onError(DownloadTask task, Throwable e) {
        showFailure(-1, task.getSoFarBytes(), task.getTotalBytes());
    }

}
