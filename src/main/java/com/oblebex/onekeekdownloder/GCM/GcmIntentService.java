/*
 * Handles incoming push-message intents on the IntentService worker thread and turns each one into
 * a single system notification. The "type" extra picks the path. For "photo", a running count of
 * new items is kept in shared preferences and shown before the message text. For "update" and
 * "newApp", the notification opens a URL. Text arrives URL-decoded from the extras, and the
 * English or Arabic variant is chosen by the device's default language.
 */
package com.oblebex.onekeekdownloder.GCM;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.oblebex.onekeekdownloder.MainActivity;
import com.oblebex.onekeekdownloder.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

public class GcmIntentService extends IntentService {
    /**
     * Looked up again on every showNotification call, so it is never read before being assigned.
     */
    private NotificationManager notificationManager;
    /**
     * These three fields are filled by the "photo" branch of handleNotificationBundle and must be
     * set before showCountNotification reads them; they keep the previous message's values if
     * decoding throws.
     */
    String englishMessage = "";
    String arabicMessage = "";
    String messageCount = "";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * If the stored stopCounter flag is true, the count restarts at this message's num_message
     * value; otherwise that value is added to the stored countOfNewElement.
     */
    private void showCountNotification() {
        String appName = getResources().getString(R.string.app_name);
        Log.d("ARABIC", arabicMessage + "ssss" + englishMessage);
        SharedPreferences sh = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
        SharedPreferences.Editor edit = sh.edit();
        int countNumber;
        String countText;
        if (sh.getBoolean("stopCounter", false)) {
            countNumber = Integer.parseInt(messageCount);
            countText = messageCount;
            edit.putInt("countOfNewElement", countNumber);
        } else {
            // Example: stored count 3 and num_message "2" give countNumber 5 and countText "5".
            countNumber = sh.getInt("countOfNewElement", 0) + Integer.parseInt(messageCount);
            countText = countNumber + "";
            edit.putInt("countOfNewElement", countNumber);
        }
        // Clearing the flag makes the next photo message add to the count instead of resetting it.
        edit.putBoolean("stopCounter", false);
        edit.commit();

        // Skip the leading digits of each message; the count is prepended instead
        char charAt = englishMessage.charAt(0);
        // enTxtIndex ends at the first non-digit character, so "12 new" gives 2 and the substring
        // below starts at " new".
        int enTxtIndex = 0;
        while ((charAt == '0'
                || charAt == '1'
                || charAt == '2'
                || charAt == '3'
                || charAt == '4'
                || charAt == '5'
                || charAt == '6'
                || charAt == '7'
                || charAt == '8'
                || charAt == '9')) {
            enTxtIndex++;
            charAt = englishMessage.charAt(enTxtIndex);
        }

        // Same digit skip for the Arabic text, counted separately because its leading digits may
        // differ in length.
        char charAt1 = arabicMessage.charAt(0);
        int arTxtIndex = 0;
        while ((charAt1 == '0'
                || charAt1 == '1'
                || charAt1 == '2'
                || charAt1 == '3'
                || charAt1 == '4'
                || charAt1 == '5'
                || charAt1 == '6'
                || charAt1 == '7'
                || charAt1 == '8'
                || charAt1 == '9')) {
            arTxtIndex++;
            charAt1 = arabicMessage.charAt(arTxtIndex);
        }

        // The empty last argument makes the notification open MainActivity instead of a URL.
        showNotification(appName, countText + " " + englishMessage.substring(enTxtIndex, englishMessage.length()), countText + " " + arabicMessage.substring(arTxtIndex, arabicMessage.length()), "");
    }

    /**
     * Types other than "photo", "update" and "newApp" post nothing.
     */
    private void handleNotificationBundle(Bundle extras) {
        if (extras.get("type").equals("photo")) {
            Log.d("TRACE_NOTIFICATION_UPDATE", "Enter Photo If");

            try {
                englishMessage = URLDecoder.decode(extras.getString("enMessage"), "UTF-8");
                arabicMessage = URLDecoder.decode(extras.getString("arMessage"), "UTF-8");
                messageCount = URLDecoder.decode(extras.getString("num_message"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            showCountNotification();

        } else if (extras.get("type").equals("update")) {

            String appName = getResources().getString(R.string.app_name);
            String arMessage = "";
            String enMessage = "";

            try {
                enMessage = URLDecoder.decode(extras.getString("enMessage"), "UTF-8");
                arMessage = URLDecoder.decode(extras.getString("arMessage"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Tapping opens the store page built from the main_packge string resource.
            showNotification(appName, enMessage, arMessage, "https://play.google.com/store/apps/details?" + getString(R.string.main_packge));

        } else if (extras.get("type").equals("newApp")) {
            String appName = getResources().getString(R.string.app_name);
            String arMessage = "";
            String enMessage = "";

            try {
                enMessage = URLDecoder.decode(extras.getString("enMessage"), "UTF-8");
                arMessage = URLDecoder.decode(extras.getString("arMessage"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The "url" extra is used as-is as the target of the notification's view intent.
            showNotification(appName, enMessage, arMessage, extras.getString("url"));
        }
    }

    /**
     * packageName is really a URI string; empty means launch MainActivity, anything else is parsed
     * and opened with ACTION_VIEW.
     */
    private void showNotification(String appName, String enMessage, String arMessage, String packageName) {
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent;
        if (packageName.equals("")) {
            contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, MainActivity.class), 0);
        } else {
            Uri uri = Uri.parse(packageName);
            contentIntent = PendingIntent
                    .getActivity(this, 0, new Intent(Intent.ACTION_VIEW, uri), 0);
        }

        Log.d("ARABIC", Locale.getDefault().getDisplayLanguage());
        // Only the language code "ar" selects the Arabic text; every other locale gets the English
        // one.
        String language = Locale.getDefault().getLanguage();
        String currentMessage = enMessage;
        if (language.equals("ar")) {
            currentMessage = arMessage;
        }

        NotificationCompat.Builder bigText = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(appName)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(currentMessage))
                .setContentText(currentMessage)
                .setPriority(2)
                .setAutoCancel(true);

        bigText.setContentIntent(contentIntent);
        // The fixed id 1 means each new notification replaces the one still showing.
        notificationManager.notify(1, bigText.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("TRACE_NOTIFICATION_UPDATE", "GcmIntentService");
        Bundle extras = intent.getExtras();
        com.google.android.gms.c.a gcm = com.google.android.gms.c.a.a(this);
        // Only the value "gcm" leads to a notification; "send_error" and "deleted_messages" are
        // accepted and dropped.
        String messageType = gcm.a(intent);
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            if ("send_error".equals(messageType)) {
            } else if ("deleted_messages".equals(messageType)) {
            } else if ("gcm".equals(messageType)) {

                Log.d("ARABIC", extras.toString());

                handleNotificationBundle(extras);
            }
        }
    }
}
