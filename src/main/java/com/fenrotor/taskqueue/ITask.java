package com.fenrotor.taskqueue;

/**
 * 任务队列接口
 */
public interface ITask{
    /**
     * 任务队列中需要执行的方法
     */
    void action();
}
