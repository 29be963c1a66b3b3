/*
 * Creates threads named "AsyncTask #1", "AsyncTask #2" and so on. The counter is atomic, so
 * executors sharing one factory instance get distinct numbers.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    public Thread newThread(Runnable runnable){

        return  new Thread(runnable, "AsyncTask #"+ this.threadCount.getAndIncrement());

    }
}
