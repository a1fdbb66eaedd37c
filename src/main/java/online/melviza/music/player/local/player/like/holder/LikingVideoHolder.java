/*
 * Shows one downloadable video in the download list and keeps it current as a DownloadListener,
 * following the same state flow as the music download row. setData picks pending, downloading,
 * stopped or completed from the item's running flag, the DownloadManager status byte and whether
 * the target or temp file exists. The callbacks redraw through showDownloading and showFailure
 * with their own status values. The base holder is used as a raw type, so the binding is cast to
 * DownloadingVideoBinding at each use and the stored item to D or IDownloadableVideo.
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
import online.melviza.music.player.local.player.binding.DownloadingVideoBinding;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.IDownloadableVideo;
import online.melviza.music.player.local.player.like.listener.DownloadListener;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class LikingVideoHolder<D extends IDownloadableVideo>
        extends BaseQuickHolder
        implements DownloadListener {

    public LikingVideoHolder(DownloadingVideoBinding binding) {
        super(binding);
    }

    /**
     * Returns the stored item as D through an unchecked cast; getData delegates here, so both
     * accessors return the same object.
     */
    public D getItem() {
        return (D) super.getData();
    }

    @Override
    public Object getData() {
        return getItem();
    }

    /**
     * Calls made through the raw base type land here and are forwarded to the typed overload,
     * which does the binding.
     */
    @Override
    public void setData(Object data) {
        setData((D) data);
    }

    public void setData(D data) {
        // super.setData runs the base implementation directly, so storing the item does not loop
        // back into the overrides above.
        super.setData(data);
        // The thumbnail URL comes from the item's ListVideo, which therefore must be non-null.
        ListVideo listVideo = data.getListVideo();
        ((DownloadingVideoBinding) binding).titleText.setText(((IDownloadableVideo) this.data).getTitle());
        Glide.with(((DownloadingVideoBinding) binding).coverImg)
                .load(listVideo.getThumbnailLargeurl())
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions().placeholder(R.mipmap.unloaded_img)
                        .error(R.mipmap.unloaded_img)
                        .transform(new RoundedCorners(ScreenMetrics.dpToPx(4f))))
                .into(((DownloadingVideoBinding) binding).coverImg);
        addOnClickListener(((DownloadingVideoBinding) binding).actionButton.getId());

        // A running item is drawn as pending before DownloadManager is asked anything. Unlike the
        // music row, this check applies to every item, not only YouTube ones.
        if (((IDownloadableVideo) this.data).isRunning()) {
            showPending();
        } else {
            byte status = DownloadManager.getInstance().getStatus(((IDownloadableVideo) this.data).getDownloadId(),
                    ((IDownloadableVideo) this.data).getDownloadPath());
            // Statuses 1, 6 and 2 go to showDownloading, which for anything but 3 keeps the
            // pending label visible and the bar hidden.
            if (status == 1 || status == 6 || status == 2) {
                showDownloading(status, DownloadManager.getInstance().getSoFar(((IDownloadableVideo) this.data).getDownloadId()),
                        DownloadManager.getInstance().getTotal(((IDownloadableVideo) this.data).getDownloadId()));
            } else if (new File(((IDownloadableVideo) this.data).getDownloadPath()).exists()
                    || new File(DownloadUtils.getTempPath(((IDownloadableVideo) this.data).getDownloadPath())).exists()) {
                // A target or temp file on disk means bytes exist. A downloaded item shows
                // completed, status 3 shows the live percentage, and any other status shows a
                // stopped state with the partial percentage.
                if (((IDownloadableVideo) this.data).isDownloaded()) {
                    showCompleted();
                } else if (status == 3) {
                    showDownloading(status, DownloadManager.getInstance().getSoFar(((IDownloadableVideo) this.data).getDownloadId()),
                            DownloadManager.getInstance().getTotal(((IDownloadableVideo) this.data).getDownloadId()));
                } else {
                    showFailure(status, DownloadManager.getInstance().getSoFar(((IDownloadableVideo) this.data).getDownloadId()),
                            DownloadManager.getInstance().getTotal(((IDownloadableVideo) this.data).getDownloadId()));
                }
            } else {
                // With no file on disk, zero sizes reset the bar to 0 of 1.
                showFailure(status, 0, 0);
            }
        }
    }

    /**
     * The percentage is computed in float over a max of 100, so 300 of 1200 bytes gives
     * 300/1200.0*100 = 25. Hidden views are set INVISIBLE rather than GONE, so the bar, size text
     * and label keep their space and the row does not reflow between states.
     */
    public void showDownloading(int status, long downloadedSize, long totalSize) {
        ((DownloadingVideoBinding) binding).progressBar.setMax(100);
        ((DownloadingVideoBinding) binding).progressBar.setProgress((int) (downloadedSize / (float) totalSize * 100));


        ((DownloadingVideoBinding) binding).statusText.setText(R.string.download_status_pending);
        // the size and progress replace the status text only while status 3 (in progress) lasts
        boolean showPercentage = status == 3;
        ((DownloadingVideoBinding) binding).statusText.setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));
        ((DownloadingVideoBinding) binding).sizeText.setText(Formatter.formatFileSize(context, downloadedSize)
                + "/" + Formatter.formatFileSize(context, totalSize));

        ((DownloadingVideoBinding) binding).progressBar.setVisibility(showPercentage ? View.VISIBLE : View.INVISIBLE);
        ((DownloadingVideoBinding) binding).sizeText.setVisibility(showPercentage ? View.VISIBLE : View.INVISIBLE);
        ((DownloadingVideoBinding) binding).statusText.setVisibility(showPercentage ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shows only the pending label; the bar and size text are invisible but keep their space.
     */
    public void showPending() {
        ((DownloadingVideoBinding) binding).statusText.setText(R.string.download_status_pending);
        ((DownloadingVideoBinding) binding).statusText.setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));

        ((DownloadingVideoBinding) binding).progressBar.setVisibility(View.INVISIBLE);
        ((DownloadingVideoBinding) binding).sizeText.setVisibility(View.INVISIBLE);
        ((DownloadingVideoBinding) binding).statusText.setVisibility(View.VISIBLE);
    }

    public void showFailure(int status, long downloadedSize, long totalSize) {
        // The partial percentage is kept only when both sizes are positive; otherwise the bar is
        // set to 0 of 1, which keeps a zero total out of the division.
        if (downloadedSize > 0 && totalSize > 0) {
            ((DownloadingVideoBinding) binding).progressBar.setMax(100);
            ((DownloadingVideoBinding) binding).progressBar.setProgress((int) (downloadedSize / (float) totalSize * 100));
        } else {
            ((DownloadingVideoBinding) binding).progressBar.setMax(1);
            ((DownloadingVideoBinding) binding).progressBar.setProgress(0);
        }

        switch (status) {
            // -1 comes from onError. It always uses the error color, and when wifi-only downloads
            // are on and the network type is 4, the text becomes the wifi-off tip.
            case -1:
                if (DataManager.isWifiDownloadOnly() && NetworkUtils.getNetworkType(context) == 4) {
                    ((DownloadingVideoBinding) binding).statusText.setText(R.string.download_only_wifi_off_tips);
                } else {
                    ((DownloadingVideoBinding) binding).statusText.setText(R.string.download_status_error);
                }
                ((DownloadingVideoBinding) binding).statusText.setTextColor(ContextCompat.getColor(context, R.color.download_error_text_color));
                break;
            // Other statuses read as paused in the normal color, unless wifi-only downloads are on
            // and the device is off wifi; then the row shows the error text and color.
            default:
                if (DataManager.isWifiDownloadOnly()
                        && DownloadUtils.isNetworkNotOnWifi()) {
                    ((DownloadingVideoBinding) binding).statusText.setText(R.string.download_status_error);
                    ((DownloadingVideoBinding) binding).statusText.setTextColor(ContextCompat.getColor(context, R.color.download_error_text_color));
                } else {
                    ((DownloadingVideoBinding) binding).statusText.setText(R.string.download_status_paused);
                    ((DownloadingVideoBinding) binding).statusText.setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));
                }
                break;
        }


        ((DownloadingVideoBinding) binding).progressBar.setVisibility(View.INVISIBLE);
        ((DownloadingVideoBinding) binding).sizeText.setVisibility(View.INVISIBLE);
        ((DownloadingVideoBinding) binding).statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the bar to 1 of 1 but leaves it invisible, so only the completed label is seen.
     */
    public void showCompleted() {
        ((DownloadingVideoBinding) binding).progressBar.setMax(1);
        ((DownloadingVideoBinding) binding).progressBar.setProgress(1);
        ((DownloadingVideoBinding) binding).statusText.setText(R.string.download_status_completed);
        ((DownloadingVideoBinding) binding).statusText.setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));
        ((DownloadingVideoBinding) binding).progressBar.setVisibility(View.INVISIBLE);
        ((DownloadingVideoBinding) binding).sizeText.setVisibility(View.INVISIBLE);
        ((DownloadingVideoBinding) binding).statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStarted(DownloadTask task) {
        ((DownloadingVideoBinding) binding).statusText.setText(R.string.download_status_pending);
    }

    @Override
    public void onConnected(DownloadTask task, String realUrl, boolean supportPartial, int fileLength, int totalLength) {
        // Connected is drawn as status 2, so the label stays pending and the bar stays hidden,
        // although the size text is still written.
        showDownloading(2, fileLength, totalLength);
        ((DownloadingVideoBinding) binding).statusText.setText(R.string.download_status_pending);
    }

    @Override
    public void onPending(DownloadTask task, int fileLength, int totalLength) {
        showDownloading(1, fileLength, totalLength);
        ((DownloadingVideoBinding) binding).statusText.setText(R.string.download_status_pending);
    }

    @Override
    public void onProgress(DownloadTask task, int fileLength, int totalLength) {
        // Only progress callbacks pass 3, the one status that reveals the bar and the size text.
        showDownloading(3, fileLength, totalLength);
    }

    @Override
    public void onPaused(DownloadTask task, int fileLength, int totalLength) {
        // Pausing runs showFailure's default branch as -2 and then forces the paused label. The
        // color from that branch stays, so with wifi-only on and no wifi the paused text shows in
        // the error color.
        showFailure(-2, fileLength, totalLength);
        ((DownloadingVideoBinding) binding).statusText.setText(R.string.download_status_paused);
    }

    @Override
    public void onCompleted(DownloadTask task) {
    }

    @Override
    public void onError(DownloadTask task, Throwable e) {
        // Errors pass the task's own byte counts, so a partial percentage survives in the bar.
        showFailure(-1, task.getSoFarBytes(), task.getTotalBytes());
    }
}
