/*
 * An Executor that runs submitted runnables one at a time in submission order on
 * BackgroundTask.THREAD_POOL_EXECUTOR. Each runnable is wrapped in a SerialRunnable that schedules
 * the next one when it ends.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SerialExecutor implements Executor {

    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    Runnable active;

    protected synchronized void scheduleNext() {
        // active becomes the polled head, or null when the deque is empty, which lets the next
        // execute start the chain again.
        if ((active = tasks.poll()) != null) {
            BackgroundTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }

    @Override
    public synchronized void execute(final Runnable runnable) {
        tasks.offer(new SerialRunnable(this, runnable));
        // Starts a chain only when nothing is active, and otherwise the running task's finally
        // block picks this one up.
        if (active == null) {
            scheduleNext();
        }
    }
}
