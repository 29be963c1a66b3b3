/*
 * Asks the backend to delete a registration off the main thread; the id sent comes from the
 * owner's oldRegistrationId field, not the task argument.
 */
package com.oblebex.onekeekdownloder.GCM;

import android.os.AsyncTask;

class UnregisterTask extends AsyncTask {
    final GcmRegistrar owner;

    UnregisterTask(final GcmRegistrar owner) {
        this.owner = owner;
    }

    protected Void unregisterDevice(String... registrationToDelete) {
        owner.deleteRegistrationOnServer();
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return unregisterDevice((String[])params);
    }
}
