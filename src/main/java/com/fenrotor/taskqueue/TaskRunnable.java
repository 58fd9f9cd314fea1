/*
 * Wraps an ITask with a per-task delay, a priority flag and a tag, which TaskQueue reads when
 * queuing and when removing by tag. run sleeps for the delay on the calling thread and then calls
 * action. On the queue's single worker, that delay also holds back every later task.
 */
package com.fenrotor.taskqueue;

/**
 * 任务执行线程类
 */
public final class TaskRunnable implements Runnable{
    /**
     * Default tag for tasks added without one, so removeTaskByTag with this value drops all
     * untagged tasks.
     */
    final static String TAG_RUNNABLE = "com.fenrotor.taskqueue.TaskRunnable";
    private ITask task;         //任务接口
    private long delayTime;     //延迟时间
    private boolean priority;   //执行优先级（若为true则优先执行）
    private String tag;         //标签

    public TaskRunnable(ITask task) {
        this(task, 0, false, TAG_RUNNABLE);
    }

    public TaskRunnable(ITask task, String tag) {
        this(task, 0, false, tag);
    }

    public TaskRunnable(ITask task, long delayTime) {
        this(task, delayTime, false, TAG_RUNNABLE);
    }

    public TaskRunnable(ITask task, long delayTime, String tag) {
        this(task, delayTime, false, tag);
    }

    public TaskRunnable(ITask task, boolean priority) {
        this(task, 0, priority, TAG_RUNNABLE);
    }

    public TaskRunnable(ITask task, boolean priority, String tag) {
        this(task, 0, priority, tag);
    }

    public TaskRunnable(ITask task, long delayTime, boolean priority) {
        this(task, delayTime, priority, TAG_RUNNABLE);
    }

    public TaskRunnable(ITask task, long delayTime, boolean priority, String tag) {
        this.task = task;
        this.delayTime = delayTime;
        this.priority = priority;
        this.tag = tag;
    }

    public ITask getTask() {
        return task;
    }

    public void setTask(ITask task) {
        this.task = task;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public boolean isPriority() {
        return priority;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void run() {
        try {
            if (delayTime > 0) {
                Thread.sleep(delayTime);
            }
            task.action();
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                // With the interrupt flag restored, the worker's next wait on an empty list
                // throws, and getNextTask then stops the queue.
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        }
    }

}
