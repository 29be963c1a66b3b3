package com.oblebex.onekeekdownloder.util.asynctask;

class WorkerCallable extends TaskCallable {

    final BackgroundTask owner;

    WorkerCallable(BackgroundTask owner) {
        this.owner = owner;
    }

    public Object call() {
        // Marks the task as invoked once it runs on the background thread.

        owner.mTaskInvoked.set(true);

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        return owner.postResult(owner.doInBackground(this.params));
    }

}
