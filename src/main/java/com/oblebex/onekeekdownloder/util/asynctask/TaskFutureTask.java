package com.oblebex.onekeekdownloder.util.asynctask;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Wraps a task's worker. When the future ends without the worker having run (it was cancelled
 * while queued), done posts the result itself so the task still finishes.
 */
class TaskFutureTask extends FutureTask {

    final BackgroundTask task;

    TaskFutureTask(BackgroundTask task, TaskCallable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            Log.w("BackgroundTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // A cancelled task has no result; null goes to onCancelled.
            task.postResultIfNotInvoked(null);
        }
    }
}
