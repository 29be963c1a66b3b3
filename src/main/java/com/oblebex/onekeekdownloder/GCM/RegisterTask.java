/*
 * Runs device registration off the main thread for a GcmRegistrar, writing the new id back into
 * the owner's fields. The id is sent to the backend and then persisted with the app version.
 */
package com.oblebex.onekeekdownloder.GCM;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

class RegisterTask extends AsyncTask {
    final GcmRegistrar owner;

    RegisterTask(final GcmRegistrar owner) {
        this.owner = owner;
    }

    protected Void registerDevice(Void... params) {
        // Creates the instance here in case register has not set it yet.
        if (owner.gcmInstance == null) {
            owner.gcmInstance = com.google.android.gms.c.a.a(owner.context);
        }
        String msg = "";
        try {
            owner.registrationId = owner.gcmInstance.a(owner.senderId);
			msg = "Device registered, registration ID="
                    + owner.registrationId;
            // If the call above throws IOException, neither this nor storing runs, and msg stays
            // empty.
            owner.sendRegistrationToBackend();
            // Persist the regID - no need to register again.
            owner.storeRegistrationId(owner.context, owner.registrationId);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Log.d("GCM Demo", msg);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return registerDevice((Void[])params);
    }

}
