/*
 * Runs doInBackground on an executor and hands the result back through a static Handler, which
 * calls onPostExecute or onCancelled. Each task wraps a WorkerCallable in a TaskFutureTask.
 * execute stores the params on the callable and submits the future, and the callable posts its
 * result as message 1 to InternalHandler. Status moves from PENDING to RUNNING to FINISHED, so an
 * instance runs only once. By default tasks go through SERIAL_EXECUTOR, which on Honeycomb and
 * later feeds THREAD_POOL_EXECUTOR one task at a time.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask {
    public BackgroundTask() {

        mWorker = new WorkerCallable(this);
        mFuture = new TaskFutureTask(this, mWorker);

    }

    private static final ThreadFactory THREAD_FACTORY = new TaskThreadFactory();
    /**
     * At most 10 tasks wait here. Once the queue is full the pool grows past its 5 core threads up
     * to 128. When that is also full, DiscardOldestPolicy drops the oldest queued task instead of
     * throwing.
     */
    private static final BlockingQueue POOL_WORK_QUEUE = new LinkedBlockingQueue(10);



    /**
     * Threads above the 5 core threads end after 1 second idle.
     */
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
            POOL_WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * Before Honeycomb, a single-thread executor gives the same one-at-a-time ordering.
     */
    public static final Executor SERIAL_EXECUTOR = VersionUtils.hasHoneycomb()
            ? new SerialExecutor()
            : Executors.newSingleThreadExecutor(THREAD_FACTORY);

    public static final Executor PARALLEL_EXECUTOR = Executors.newFixedThreadPool(2, THREAD_FACTORY);

    private volatile TaskStatus status = TaskStatus.PENDING;

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    private final TaskCallable mWorker;
    private final FutureTask mFuture;


    /**
     * A Handler made without an explicit Looper binds to the looper of the thread that creates it,
     * here the thread that first loads this class.
     */
    private static final InternalHandler sHandler = new InternalHandler();

    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;


    /**
     * Posts only when the worker never started, so this post and the worker's own post are not
     * both sent.
     */
    void postResultIfNotInvoked(Object result) {
        if (!mTaskInvoked.get()) {
            postResult(result);
        }
    }

    Object postResult(Object result) {
        // Message code 1 is the one InternalHandler turns into finish.
        Message message = sHandler.obtainMessage(1,
                new TaskMessage(this, result));
        message.sendToTarget();
        return result;
    }

    protected void onProgressUpdate(Object... values) {
    }

    protected void onPreExecute() {
    }

    protected abstract Object doInBackground(Object... objects);

    final void finish(Object result) {
        // The cancel flag decides the callback, even when doInBackground completed normally.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set after the callbacks, so any later execute throws IllegalStateException.
        status = TaskStatus.FINISHED;
    }

    protected void onCancelled() {
    }

    protected void onCancelled(Object result) {
        onCancelled();
    }

    protected void onPostExecute(Object result) {
    }


    public final BackgroundTask execute(Object... objects) {
        return executeOnExecutor(sDefaultExecutor, objects);
    }

    public final BackgroundTask executeOnExecutor(Executor exec, Object... objects) {
        if (status != TaskStatus.PENDING) {
            switch (status){
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:" + " the task has already been executed " + "(a task can be executed only once)");
                default:
                    break;
            }

        }

        status = TaskStatus.RUNNING;

        this.onPreExecute();

        // The params are stored before submission so the worker sees them when call runs.
        mWorker.params = objects;

        exec.execute(mFuture);
        return this;
    }


    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before cancelling the future, so finish routes to onCancelled even if
        // the future has already completed.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

}
