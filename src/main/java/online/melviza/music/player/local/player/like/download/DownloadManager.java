/*
 * Declares the operations callers use on a download manager: removing, retrying and checking
 * items, pausing or resuming everything, registering listeners and callbacks, and reading the
 * tracked items.
 */
package online.melviza.music.player.local.player.like.download;

import java.util.Set;

import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.like.listener.DownloadCallback;
import online.melviza.music.player.local.player.like.listener.DownloadListener;

public interface DownloadManager<D extends Downloadable>  {

    void remove(D item);

    boolean isQueued(D item);

    boolean hasPending();

    void toggleDownload();

    void retry(D item);

    void addListener(DownloadListener listener);

    void removeListener(DownloadListener listener);

    void addCallback(DownloadCallback callback);

    void removeCallback(DownloadCallback callback);

    /**
     * AbstractDownloadManager returns its live set of items not yet downloaded.
     */
    Set<D> getAll();

}
