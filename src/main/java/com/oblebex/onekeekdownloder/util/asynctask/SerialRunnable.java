/*
 * Wraps a runnable so that its SerialExecutor moves on to the next queued task whether the
 * runnable returns or throws.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

class SerialRunnable implements Runnable {

    final Runnable runnable;
    final SerialExecutor executor;

    SerialRunnable(SerialExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    public void run() {
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
