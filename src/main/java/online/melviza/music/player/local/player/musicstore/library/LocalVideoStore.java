/*
 * Tracks downloaded short and channel videos so that deleting a listed local video also removes
 * its download record, its file and its manager entry, and falls back to a plain file delete
 * otherwise. The constructor starts a background query for both lists of downloaded records, and
 * the latch lets later removal calls wait until that query has finished. deleteVideo tries the
 * short-video records and then the channel-video records. Only when neither matched does it delete
 * the file by its path and post a Token event. Listing videos goes through MusicUtils on
 * subscription and does not use the cached records.
 */
package online.melviza.music.player.local.player.musicstore.library;

import rx.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import free.music.offline.common.event.EventBusManager;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;
import online.melviza.music.player.local.player.dao.entity.LikeChannelVideoDao;
import online.melviza.music.player.local.player.dao.entity.LikeShortVideo;
import online.melviza.music.player.local.player.dao.entity.LikeShortVideoDao;
import online.melviza.music.player.local.player.event.ChannelVideoItem;
import online.melviza.music.player.local.player.event.ShortVideoItem;
import online.melviza.music.player.local.player.event.Token;
import online.melviza.music.player.local.player.like.download.LikeChannelVideoManager;
import online.melviza.music.player.local.player.like.download.LikeShortVideoManager;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.BackgroundRunner;
import online.melviza.music.player.local.player.util.FileUtils;
import online.melviza.music.player.local.player.util.LikeChannelVideoHelper;
import online.melviza.music.player.local.player.util.LikeShortVideoHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

public class LocalVideoStore implements VideoDownloadStore {

    /**
     * Short-video records flagged as downloaded, filled once by the background query; read only
     * after the latch opens.
     */
    private List<LikeShortVideo> mDownloadedShortList = new ArrayList<>();
    /**
     * Channel-video records flagged as downloaded, filled by the same background query and read
     * under the same rule.
     */
    private List<LikeChannelVideo> downloadedChannelVideos = new ArrayList<>();
    private LikeShortVideoDao shortVideoDao;
    private LikeChannelVideoDao channelVideoDao;
    /**
     * Opens once the startup query ends, whether it succeeded or threw, so waiters are not left
     * blocked by a failed query.
     */
    private final CountDownLatch mRecordsLoaded = new CountDownLatch(1);

    public LocalVideoStore() {
        shortVideoDao = MusicLibraryHolder.getInstance().getSession().getLikeShortVideoDao();
        channelVideoDao = MusicLibraryHolder.getInstance().getSession().getLikeChannelVideoDao();
        BackgroundRunner.runAsyncCompat(new Runnable() {
            @Override
            public void run() {
                try {
                    mDownloadedShortList = shortVideoDao.queryBuilder().where(LikeShortVideoDao.Properties.Downloaded.eq(true)).list();
                    downloadedChannelVideos = channelVideoDao.queryBuilder().where(LikeChannelVideoDao.Properties.Downloaded.eq(true)).list();
                } finally {
                    // Placed in finally so that a failing query still releases waiters; the lists
                    // then stay the empty lists set at declaration.
                    mRecordsLoaded.countDown();
                }
            }
        });
    }

    /**
     * Blocks the caller until the startup query is done. On interrupt the flag is restored and the
     * method returns at once, so the caller scans the lists as they stand at that moment.
     */
    private void awaitRecordsLoaded() {
        try {
            mRecordsLoaded.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public rx.Observable<List<ListVideo>> loadVideos() {
        // The work runs only when subscribed, on whatever scheduler the subscriber chooses; the
        // whole list is emitted as one item and the stream then completes.
        return rx.Observable.create(new rx.Observable.OnSubscribe<List<ListVideo>>() {
            @Override
            public void call(final Subscriber<? super List<ListVideo>> subscriber) {
                List<ListVideo> videoList = MusicUtils.loadListVideos(IxreVanApplication.initEventBus());
                subscriber.onNext(videoList);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void deleteVideo(ListVideo video) {
        // Both lookups always run, because neither result short-circuits the other, so a path
        // found in both lists is removed from both.
        boolean deleteShortVideo = removeShortVideo(video);
        boolean deleteChannelVideo = removeChannelVideo(video);
        // Example: a video at /a.mp4 with no short or channel record gets false twice, so the file
        // is deleted here and a Token event is posted; if either record matched, that record's
        // helper handled the file instead.
        if (!deleteShortVideo && !deleteChannelVideo) {
            File file = new File(video.getLocalFilePath());
            FileUtils.deleteFile(file);
            EventBusManager.getInstance().post(new Token());
        }
    }

    @Override
    public void deleteVideos(List<ListVideo> videos) {
        for (ListVideo video : videos) {
            deleteVideo(video);
        }
    }

    /**
     * Matches by exact string equality between a record's download path and the video's local
     * path, and handles only the first match. The steps run in this order: delete the database
     * row, delete the file, post the item event and a MessageEvent, then drop the record from the
     * manager. Blocks until the startup query finishes.
     */
    public boolean removeShortVideo(ListVideo video) {
        awaitRecordsLoaded();
        for (LikeShortVideo short_content : mDownloadedShortList) {
            if (short_content.getDownloadPath().equals(video.getLocalFilePath())) {
                shortVideoDao.delete(short_content);
                LikeShortVideoHelper.deleteDownloadedFile(IxreVanApplication.initEventBus(), short_content);
                EventBusManager.getInstance().post(new ShortVideoItem(short_content));
                EventBusManager.getInstance().post(new MessageEvent<>());
                LikeShortVideoManager.getInstance().remove(short_content);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same matching and the same order of steps as removeShortVideo, but on channel-video
     * records, and its helper gets the context from AppContext.
     */
    public boolean removeChannelVideo(ListVideo video) {
        awaitRecordsLoaded();
        for (LikeChannelVideo channelVideo : downloadedChannelVideos) {
            if (channelVideo.getDownloadPath().equals(video.getLocalFilePath())) {
                channelVideoDao.delete(channelVideo);
                LikeChannelVideoHelper.deleteDownloadedFile(AppContext.getContext(), channelVideo);
                EventBusManager.getInstance().post(new ChannelVideoItem(channelVideo));
                EventBusManager.getInstance().post(new MessageEvent<>());
                LikeChannelVideoManager.getInstance().remove(channelVideo);
                return true;
            }
        }
        return false;
    }
}
