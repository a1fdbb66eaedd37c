package me.yokeyword.fragmentation.c;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

import me.yokeyword.fragmentation.c_2;
import me.yokeyword.fragmentation.g;

/**
 * Action队列
 */
public class ActionQueue {
    private Queue<a_2> queue = new LinkedList<>();
    private Handler handler;

    public ActionQueue(Handler handler) {
        this.handler = handler;
    }

    public void enqueue(final a_2 action) {
        if (shouldDrop(action)) {
            return;
        }

        // 已在主线程 && 类型4的动作
        // && 队列中没有任务(queue.isEmpty())时直接执行
        if (action.i == 4
                && queue.isEmpty()
                && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            action.a();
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

    private void offer(a_2 action) {
        queue.add(action);
        // Only the first element starts runNext; later ones wait for the delayed poll of the
        // current head, so actions run one at a time.
        if (queue.size() == 1) {
            runNext();
        }
    }

    // 执行队列第一个任务
    private void runNext() {
        if (queue.isEmpty()) {
            return;
        }
        // The action is peeked, not removed, so it stays at the head until its delay ends; enqueue
        // and shouldDrop therefore still see it as running.
        a_2 action = queue.peek();
        action.a();
        scheduleNext(action);
    }

    private void scheduleNext(a_2 action) {
        // 类型1的动作需重新获取延迟时长，获取不到时不再继续
        if (action.i == 1) {
            c_2 record = g.c(action.h_3);
            if (record == null) {
                return;
            }
            action.j = record.b().n();
        }

        // 延迟action.j后执行下一个任务
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟任务完成，把前一个任务移除
                // (poll, 若此队列为空, 返回null)
                queue.poll();

                // 执行下一个动作
                runNext();
            }
        }, action.j);
    }

    /**
     * 类型3的动作入队时, 若队首是类型1的动作，则丢弃
     */
    private boolean shouldDrop(a_2 action) {
        if (action.i == 3) {
            a_2 head = queue.peek();
            if (head != null) {
                if (head.i == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
