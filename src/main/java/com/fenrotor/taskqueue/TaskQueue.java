/*
 * Holds a list of TaskRunnable that one daemon thread drains in order, with priority tasks placed
 * at the front. addTask inserts under the list's monitor and notifies, and the worker blocks in
 * getNextTask until an item arrives, runs it on its own thread, then loops. isRunning and the
 * current InternalRunnable together decide whether the loop goes on. resetQueue replaces both the
 * list and the runnable, so an old worker can tell it is stale.
 */
package com.fenrotor.taskqueue;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 队列处理类
 */
public final class TaskQueue {

    private Thread onlyThread;

    private volatile LinkedList<TaskRunnable> tasks = new LinkedList<>();

    //运行线程
    private volatile Runnable internalRunnable = new InternalRunnable();
    private volatile boolean isRunning;

    private volatile long delayQueue = 0;

    private class InternalRunnable implements Runnable {

        public void run() {
            // The identity test ends a worker whose runnable was replaced by resetQueue; a stop is
            // only seen once the current fetch returns.
            while (internalRunnable == this && keepRunning()) {
                try {
                    if (delayQueue > 0) {
                        Thread.sleep(delayQueue);
                    }
                    TaskRunnable task = getNextTask();
                    if (task != null) {
                        task.run();
                    }
                } catch (final Throwable t) {
                    // Any throwable from the sleep or a task ends the loop, so start must be
                    // called again to resume.
                    stop();
                }
            }
        }
    }

    /**
     * 开始运行
     */
    public void start() {
        if (!isRunning) {
            onlyThread = new Thread(internalRunnable);
            onlyThread.setDaemon(true);
            isRunning = true;
            onlyThread.start();
        }
    }

    /**
     * 停止运行
     */
    public void stop() {
        isRunning = false;
    }

    public void resetQueue() {
        LinkedList<TaskRunnable> oldTasks = tasks;
        if (tasks != null && tasks.size() > 0) {
            tasks.clear();
            tasks = null;
        }

        tasks = new LinkedList<>();
        internalRunnable = new InternalRunnable();
        isRunning = false;
        // Waking waiters on the old list lets getNextTask see that the list is no longer current
        // and return null, so the old worker falls out of its loop.
        synchronized (oldTasks) {
            oldTasks.notifyAll();
        }
    }

    /**
     * 每次取任务前的延时
     *
     * @param delayQueue 延时（毫秒）
     */
    public void setDelayQueue(long delayQueue) {
        this.delayQueue = delayQueue;
    }

    /**
     * 添加任务
     *
     * @param task 任务
     */
    public void addTask(TaskRunnable task) {
        synchronized (tasks) {
            // Priority tasks go to the head, so among several of them the last one added runs
            // first: if A and then B are added with priority, B runs before A.
            if (task.isPriority()) {
                tasks.addFirst(task);
            } else {
                tasks.addLast(task);
            }

            tasks.notify();
        }
    }

    /**
     * 根据标签移除任务
     *
     * @param tag 标签
     */
    public void removeTaskByTag(String tag) {
        synchronized (tasks) {
            //停止循环
            boolean wasRunning = isRunning;
            // keepRunning reads isRunning under this same lock, so the worker never sees this
            // temporary false.
            isRunning = false;

            //验证数据合法性并执行循环
            if (!TextUtils.isEmpty(tag) && !tasks.isEmpty()) {
                // Walking a copy lets matches be removed from the live list without a
                // ConcurrentModificationException.
                Iterator<TaskRunnable> iterator = new LinkedList<>(tasks).descendingIterator();
                while (iterator.hasNext()) {
                    TaskRunnable task = iterator.next();
                    if (task.getTag().equalsIgnoreCase(tag)) {
                        tasks.remove(task);
                    }
                }
            }

            //恢复循环状态
            isRunning = wasRunning;
        }
    }

    private TaskRunnable getNextTask() {
        LinkedList<TaskRunnable> list = tasks;
        synchronized (list) {
            while (list.isEmpty()) {
                if (list != tasks) {
                    return null;
                }
                try {
                    list.wait();
                } catch (final InterruptedException e) {
                    stop();
                    return null;
                }
            }
            return list.removeFirst();
        }
    }

    private boolean keepRunning() {
        LinkedList<TaskRunnable> list = tasks;
        synchronized (list) {
            return isRunning;
        }
    }

}
