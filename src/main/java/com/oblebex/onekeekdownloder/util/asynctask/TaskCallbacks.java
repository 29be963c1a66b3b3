package com.oblebex.onekeekdownloder.util.asynctask;

/**
 * The work a {@link CommandTask} runs in the background, chosen by its first parameter:
 * 0 executeTask, 1 onPreExecuteTask, 2 onPostExecuteTask, 3 onCancelTask.
 */
public interface TaskCallbacks {

    void executeTask();

    void onPreExecuteTask();

    void onPostExecuteTask();

    void onCancelTask();
}
