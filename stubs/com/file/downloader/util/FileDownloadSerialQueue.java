// Stand-in for the maker's modified copy of FileDownloader's serial queue (util.FileDownloadSerialQueue).
package com.file.downloader.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs FileDownloader tasks one at a time in the order they were enqueued: a task starts when the
 * one before it is over (completed, failed or paused). Beside FileDownloader's queue it can drop a
 * waiting task, tell whether an id is queued or running, and give the running task.
 */
public class FileDownloadSerialQueue {

    private static final int WHAT_NEXT = 1;

    /** The working task id when nothing runs. */
    public static final int ID_INVALID = 0;

    private final BlockingQueue<BaseDownloadTask> tasks = new LinkedBlockingQueue<>();
    private final HandlerThread handlerThread;
    private final Handler handler;
    private final FinishListener finishListener = new FinishListener();

    private volatile BaseDownloadTask workingTask;
    private volatile boolean shutdown;

    public FileDownloadSerialQueue() {
        handlerThread = new HandlerThread("SerialDownloadQueue");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == WHAT_NEXT) {
                    startNext();
                }
                return false;
            }
        });
        sendNext();
    }

    public void enqueue(BaseDownloadTask task) {
        synchronized (finishListener) {
            if (!shutdown) {
                tasks.offer(task);
            }
        }
    }

    /** Removes the waiting task with this id; false when none waits (the running one is left alone). */
    public boolean removeWaitingTask(int id) {
        synchronized (finishListener) {
            for (BaseDownloadTask task : tasks) {
                if (task.getId() == id) {
                    return tasks.remove(task);
                }
            }
            return false;
        }
    }

    /** Whether a task with this id is waiting or running. */
    public boolean contains(int id) {
        BaseDownloadTask running = workingTask;
        if (running != null && running.getId() == id) {
            return true;
        }
        for (BaseDownloadTask task : tasks) {
            if (task.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /** The task running now, or null. */
    public BaseDownloadTask getWorkingTask() {
        return workingTask;
    }

    public int getWorkingTaskId() {
        BaseDownloadTask running = workingTask;
        return running != null ? running.getId() : ID_INVALID;
    }

    public int getWaitingTaskCount() {
        return tasks.size();
    }

    /** Pauses the running task, drops the waiting ones and ends the queue's thread for good. */
    public void shutdown() {
        synchronized (finishListener) {
            shutdown = true;
            BaseDownloadTask running = workingTask;
            if (running != null) {
                running.removeFinishListener(finishListener);
                running.pause();
                workingTask = null;
            }
            tasks.clear();
            handler.removeMessages(WHAT_NEXT);
            handlerThread.interrupt();
            handlerThread.quit();
        }
    }

    private void sendNext() {
        handler.sendEmptyMessage(WHAT_NEXT);
    }

    /** Runs on the queue's thread: waits for the next task and starts it. */
    private void startNext() {
        try {
            BaseDownloadTask task = tasks.take();
            synchronized (finishListener) {
                if (shutdown) {
                    return;
                }
                workingTask = task;
                task.addFinishListener(finishListener).start();
            }
        } catch (InterruptedException ignored) {
        }
    }

    private class FinishListener implements BaseDownloadTask.FinishListener {
        @Override
        public void over(BaseDownloadTask task) {
            task.removeFinishListener(this);
            synchronized (this) {
                if (workingTask == task) {
                    workingTask = null;
                }
                if (!shutdown) {
                    sendNext();
                }
            }
        }
    }
}
