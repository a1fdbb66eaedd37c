/*
 * Runs fragment actions one at a time. Each action runs, stays at the head of the queue for its
 * duration, and is removed only when that wait ends. enqueue may drop an action, run it at once,
 * or post it to the handler. From there, offer, runNext and scheduleNext form a loop driven by
 * delayed handler posts.
 */
package me.yokeyword.fragmentation.queue;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportHelper;

/**
 * Action队列
 */
public class ActionQueue {
    /**
     * The head is the action that is running or waiting out its duration, so shouldDrop can still
     * see it.
     */
    private Queue<Action> queue = new LinkedList<>();
    private Handler handler;

    public ActionQueue(Handler handler) {
        this.handler = handler;
    }

    public void enqueue(final Action action) {
        if (shouldDrop(action)) {
            return;
        }

        // 已在主线程 && 类型4的动作
        // && 队列中没有任务(queue.isEmpty())时直接执行
        if (action.action == 4
                && queue.isEmpty()
                && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // This action is never added to the queue, so it holds no slot and sets no delay for
            // later actions.
            action.run();
            return;
        }

        // post到handler的队列，保证每次都是串行的
        handler.post(new Runnable() {
            @Override
            public void run() {
                offer(action);
            }
        });
    }

    private void offer(Action action) {
        queue.add(action);
        // Only the first item starts the loop; if the queue is longer, a delayed callback that is
        // already pending will reach this action. For example, with A (300 ms) then B: A runs at
        // once, B waits, and 300 ms later A is polled and B runs.
        if (queue.size() == 1) {
            runNext();
        }
    }

    // 执行队列第一个任务
    private void runNext() {
        if (queue.isEmpty()) {
            return;
        }
        Action action = queue.peek();
        action.run();
        scheduleNext(action);
    }

    private void scheduleNext(Action action) {
        // 类型1的动作需重新获取延迟时长，获取不到时用默认时长
        if (action.action == 1) {
            ISupportFragment record = SupportHelper.getBackStackTopFragment(action.fragmentManager);
            // The duration is read after the action has run, so it comes from whichever fragment
            // is now on top of the back stack.
            action.duration = record == null ? Action.DEFAULT_POP_TIME : record.getSupportDelegate().getExitAnimDuration();
        }

        // 延迟action.duration后执行下一个任务
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟任务完成，把前一个任务移除
                // (poll, 若此队列为空, 返回null)
                queue.poll();

                // 执行下一个动作
                runNext();
            }
        }, action.duration);
    }

    /**
     * 类型3的动作入队时, 若队首是类型1的动作，则丢弃
     */
    private boolean shouldDrop(Action action) {
        if (action.action == 3) {
            Action head = queue.peek();
            if (head != null) {
                if (head.action == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
