// Stand-in for the maker's download layer com.file.downloader (not served): a facade over FileDownloader
// for task state and for queue-change listeners.
package com.file.downloader;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The listeners hear about changes through FileDownloader's global monitor and its service-connection
 * events; both are hooked the first time a listener is added. Listeners are called on the main thread.
 */
public class DownloadManager {

    private static volatile DownloadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadListener> listeners = new ArrayList<>();
    private final Set<Integer> runningIds = new HashSet<>();
    private boolean hooked;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /** FileDownloadStatus of the task with this id and target path (e.g. 1 pending, 3 progress, -3 completed). */
    public byte getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public synchronized void addListener(DownloadListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!hooked) {
            hooked = true;
            FileDownloadMonitor.setGlobalMonitor(monitor);
            FileDownloader.getImpl().addServiceConnectListener(connectListener);
        }
    }

    public synchronized void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged(final boolean empty) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> copy;
                synchronized (DownloadManager.this) {
                    copy = new ArrayList<>(listeners);
                }
                for (DownloadListener listener : copy) {
                    listener.onQueueChanged();
                    if (empty) {
                        listener.onQueueEmpty();
                    }
                }
            }
        });
    }

    private final FileDownloadMonitor.IMonitor monitor = new FileDownloadMonitor.IMonitor() {
        @Override
        public void onRequestStart(int count, boolean serial, FileDownloadListener lis) {
            notifyChanged(false);
        }

        @Override
        public void onRequestStart(BaseDownloadTask task) {
            notifyChanged(false);
        }

        @Override
        public void onTaskBegin(BaseDownloadTask task) {
            synchronized (DownloadManager.this) {
                runningIds.add(task.getId());
            }
            notifyChanged(false);
        }

        @Override
        public void onTaskStarted(BaseDownloadTask task) {
            notifyChanged(false);
        }

        @Override
        public void onTaskOver(BaseDownloadTask task) {
            boolean empty;
            synchronized (DownloadManager.this) {
                runningIds.remove(task.getId());
                empty = runningIds.isEmpty();
            }
            notifyChanged(empty);
        }
    };

    private final FileDownloadConnectListener connectListener = new FileDownloadConnectListener() {
        @Override
        public void connected() {
            notifyChanged(false);
        }

        @Override
        public void disconnected() {
            notifyChanged(false);
        }
    };
}
