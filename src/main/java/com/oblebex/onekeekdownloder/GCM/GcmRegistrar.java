package com.oblebex.onekeekdownloder.GCM;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.f;
import com.oblebex.onekeekdownloder.R;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Registers the device, keeps the id with the app's version code, and reports it to a backend over
 * HTTP GET. "needToUpdateGCM" in prefsName records whether the backend still needs the current id.
 */
public class GcmRegistrar {

    com.google.android.gms.c.a gcmInstance;
    Context context;
    String registrationId;
    String oldRegistrationId;
    private final String prefsName = "shareReviewAppPref";
    String senderId = "YOUR_GCM_SENDER_ID";
    String email = "";


    AtomicInteger msgId = new AtomicInteger();

    public GcmRegistrar() {
    }

    /**
     * RegisterTask runs the blocking registration and HTTP calls off the calling thread.
     */
    private void registerInBackground() {

        new RegisterTask(this).execute(new Void[]{null, null, null});

    }


    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    final void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i("GCM Demo", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        // Saving the version code alongside the id lets getRegistrationId detect an app update
        // and force a fresh registration.
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    private void unregisterInBackground(String registrationToDelete) {
        new UnregisterTask(this).execute(new String[]{registrationToDelete, null, null});
    }

    /**
     * This needs context set by register() first. It blocks on the network, so RegisterTask calls
     * it on its background thread.
     */
    final void sendRegistrationToBackend() {

        email = email + getAccountName();
        String versionName = "";

        try {
            // If the package lookup fails, versionName stays empty.
            versionName = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        Log.d("Reg. Devicein GCM Serever And 3rd Party Server", " Enter To sendRegistrationIdToBackend()");
        String url =
                context.getString(R.string.gcm_backend) + "registergcmclient?senderId=" + senderId +
                        "&operation=create&registrationId=" + registrationId + "&email=" + Uri.encode(email) + "&versionName=" + Uri.encode(versionName);

        Log.d("Reg. Devicein GCM Serever And 3rd Party Server", url);

        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        // Execute HTTP Get Request
        try {
            httpclient.execute(httpget);
            // The flag is cleared only when the GET returns without an exception. After a failure
            // it stays set, so the next register() tries again.
            SharedPreferences shareReview = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = shareReview.edit();
            edit.putBoolean("needToUpdateGCM", false);
            edit.commit();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK.
     */
    private boolean checkPlayServices(Context context) {
        return f.a(context) == 0;
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p/>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        Log.d("Reg. Devicein GCM Serever And 3rd Party Server", "  regid value from registrationId >>> " + registrationId);
        // With no stored id, the flag is set so register() will register.
        if (registrationId.isEmpty()) {
            Log.d("Reg. Devicein GCM Serever And 3rd Party Server", " if(registrationId.isEmpty())");
            Log.i("GCM Demo", "Registration not found.");
            SharedPreferences shareReview = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = shareReview.edit();
            edit.putBoolean("needToUpdateGCM", true);
            edit.commit();
            return "";
        }
        // Check if app was updated; if so, the old registration ID is
        // unregistered on the server and no ID is returned.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        Log.d("Reg. Devicein GCM Serever And 3rd Party Server", "   registeredVersion >>> " + registeredVersion);
        Log.d("Reg. Devicein GCM Serever And 3rd Party Server", "  currentVersion >>> " + currentVersion);
        if (registeredVersion != currentVersion) {
            Log.d("Reg. Devicein GCM Serever And 3rd Party Server", " if(registeredVersion != currentVersion)");
            Log.i("GCM Demo", "App version changed.");

            // This field must be set before the task starts, because deleteRegistrationOnServer
            // reads the field rather than the task argument.
            oldRegistrationId = registrationId;
            unregisterInBackground(registrationId);

            SharedPreferences shareReview = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = shareReview.edit();
            edit.putBoolean("needToUpdateGCM", true);
            edit.commit();
            return "";
        }
        return registrationId;

    }

    /**
     * Uses oldRegistrationId from getRegistrationId. A failure here is only logged and never
     * retried.
     */
    final void deleteRegistrationOnServer() {
        Log.d("Reg. Devicein GCM Serever And 3rd Party Server", " Enter To delteRegistrationIdToBackend()");
        String url =
                context.getString(R.string.gcm_backend) + "registergcmclient?operation=delete&registrationId=" + oldRegistrationId;

        Log.d("Reg. Devicein GCM Serever And 3rd Party Server", url);

        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        // Execute HTTP Get Request
        try {
            httpclient.execute(httpget);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        // GcmIntentService uses the same file for its counter. The update flag lives separately in
        // prefsName.
        return context.getSharedPreferences(context.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
    }

    private String getAccountName() {
        // The first Google account is used. With none, this returns an empty string.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length > 0) {
            return accounts[0].name;
        } else {
            return "";
        }
    }


    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is expected to succeed, so the checked exception
            // becomes unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Entry point. It keeps the context for later background work and registers when there is no
     * id or the backend still needs updating.
     */
    public void register(Context context) {
        Log.d("Reg. Devicein GCM Serever And 3rd Party Server", " enter GSMRegister");
        // Check device for Play Services APK.
        this.context = context;
        Log.d("Reg. Devicein GCM Serever And 3rd Party Server", " enter checkPlayServices( context ,  activity)  >>>> " + checkPlayServices(context));
        if (checkPlayServices(context)) {
            gcmInstance = com.google.android.gms.c.a.a(context);
            registrationId = getRegistrationId(context);
            Log.d("Reg. Devicein GCM Serever And 3rd Party Server", "  regid value from getRegistrationId(context) >>> " + registrationId);
            SharedPreferences shareReview = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // The default of true makes a fresh install register.
            boolean needToUpdate = shareReview.getBoolean("needToUpdateGCM", true);
            if (registrationId.isEmpty() || needToUpdate) {
                registerInBackground();
            }
        } else {
            Log.i("GCM Demo", "No valid Google Play Services APK found.");
        }
    }

}
