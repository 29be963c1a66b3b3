/*
 * A background task that runs one callback of a TaskCallbacks delegate on the worker thread,
 * picked by the first execute parameter, and always returns null.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

public class CommandTask extends BackgroundTask {

    final TaskCallbacks delegate;

    protected CommandTask(TaskCallbacks delegate) {
        super();

        this.delegate = delegate;

    }

    @Override
    protected Object doInBackground(Object[] executeParams) {
        return dispatch(executeParams);
    }


    // The first parameter selects which callback of the delegate is run.
    protected Void dispatch(Object... params) {
        // params[0] must be an Integer, so execute(2) calls onPostExecuteTask on the worker
        // thread. Values outside 0 to 3 run nothing, and an empty parameter array throws.
        switch ((Integer) params[0]) {
            case 0:
                delegate.executeTask();
                break;
            case 1:
                delegate.onPreExecuteTask();
                break;
            case 2:
                delegate.onPostExecuteTask();
                break;
            case 3:
                delegate.onCancelTask();
                break;

        }


        return null;
    }

}
