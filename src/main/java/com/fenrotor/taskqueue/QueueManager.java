/*
 * Process-wide entry point that wraps ITask objects in TaskRunnable and hands them to one
 * TaskQueue, whose daemon worker runs them one at a time. The single instance is built lazily and
 * starts its worker in the constructor, so tasks can be added straight after getInstance. The
 * addTask overloads only choose TaskRunnable's delay, priority and tag. resetQueue swaps in a
 * fresh queue, and the pending tasks of the old one are dropped.
 */
package com.fenrotor.taskqueue;

/**
 * 任务队列管理类
 */
public final class QueueManager {

    private static QueueManager instance;

    /**
     * 队列列表
     */
    private TaskQueue taskQueue;

    private QueueManager() {
        taskQueue = new TaskQueue();
        taskQueue.start();
    }

    /**
     * Synchronized on the class so that two first callers cannot each build a queue and start two
     * workers.
     */
    public static synchronized QueueManager getInstance() {
        if (instance == null) {
            instance = new QueueManager();
        }

        return instance;
    }

    /**
     * 开放一个方法，供第三方手动控制启动队列
     */
    public void start() {
        taskQueue.start();
    }

    /**
     * 开放一个方法，供第三方手动控制停止队列
     */
    public void stop() {
        taskQueue.stop();
    }

    /**
     * 开放一个方法，供第三方手动重置队列
     */
    public void resetQueue() {
        // Resetting the old queue clears its tasks and wakes its worker so it can leave its loop;
        // the new queue then gets its own worker.
        if (taskQueue != null) {
            taskQueue.resetQueue();
            taskQueue = null;
        }

        taskQueue = new TaskQueue();
        taskQueue.start();
    }

    public void removeTaskByTag(String tag){
        taskQueue.removeTaskByTag(tag);
    }

    /**
     * 设置队列每次取任务前的延时
     *
     * @param delayQueue 延时（毫秒）
     */
    public void setDelayQueue(long delayQueue) {
        taskQueue.setDelayQueue(delayQueue);
    }

    public void addTask(ITask task) {
        taskQueue.addTask(new TaskRunnable(task));
    }

    public void addTask(ITask task, String tag) {
        taskQueue.addTask(new TaskRunnable(task, tag));
    }

    public void addTask(ITask task, long delay) {
        taskQueue.addTask(new TaskRunnable(task, delay));
    }

    public void addTask(ITask task, long delay ,String tag) {
        taskQueue.addTask(new TaskRunnable(task, delay, tag));
    }

    public void addTask(ITask task, boolean priority) {
        taskQueue.addTask(new TaskRunnable(task, priority));
    }

    public void addTask(ITask task, boolean priority ,String tag) {
        taskQueue.addTask(new TaskRunnable(task, priority, tag));
    }

    public void addTask(ITask task, long delay, boolean priority) {
        taskQueue.addTask(new TaskRunnable(task, delay, priority));
    }

    public void addTask(ITask task, long delay, boolean priority, String tag) {
        taskQueue.addTask(new TaskRunnable(task, delay, priority, tag));
    }
}
