/*
 * Receives task messages on its looper thread. Code 1 finishes the task with the first value, code
 * 2 passes all values to onProgressUpdate, and any other code is ignored.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {


    @Override
    public void handleMessage(Message msg) {

        TaskMessage tm = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                tm.task.finish(tm.params[0]);
                break;
            case 2:
                tm.task.onProgressUpdate(tm.params);
                break;
        }
    }
}
