/*
 * Sets up the main screen and handles its options menu. onCreate applies the layout and gradient
 * action bar, adds the tab fragment, fetches the analytics tracker, and starts push registration
 * when a connection exists. onStart and onStop make paired calls on the object that c.a returns
 * for this activity.
 */
package com.oblebex.onekeekdownloder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.a.c;
import com.oblebex.onekeekdownloder.GCM.GcmRegistrar;
import com.oblebex.onekeekdownloder.dialog.HowAppWorkFragment;
import com.oblebex.onekeekdownloder.util.AnalyticsTrackerId;
import com.oblebex.onekeekdownloder.util.AppController;
import com.oblebex.onekeekdownloder.util.ConnectionChecker;

public class MainActivity extends AppCompatActivity {

    /**
     * Theme 0 keeps the default theme for the chosen style, and the tag names the dialog inside
     * the fragment manager.
     */
    private void showHowAppWorkDialog(){
        HowAppWorkFragment howAppWorkFragment = new HowAppWorkFragment();
        howAppWorkFragment.setStyle(HowAppWorkFragment.STYLE_NO_TITLE, 0);
        howAppWorkFragment.show(getSupportFragmentManager(), "DownloaderDialogFragment");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Changing the action bar background to a gradient background
        ActionBar actionBar = getSupportActionBar();
        Drawable colorDrawable = getResources().getDrawable(R.drawable.actionbackground);
	    actionBar.setBackgroundDrawable(colorDrawable);
        Log.d("TrackWhiteScreen", "Enter Main Activity1");
        // A null bundle means a first launch; after a rotation the fragment manager restores the
        // existing tab fragment, so adding another would stack two.
        if (savedInstanceState == null) {
            Log.d("TrackWhiteScreen", "Enter Main Activity2");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SlidingTabsFragment())
                    .commit();
        }
        Log.d("LifeCycle", "MainActivity onCreate");

        Log.d("TrackWhiteScreen", "Enter Main Activity2");
        // Obtaining the shared Tracker instance.
        AppController application = (AppController) getApplicationContext();
        // The returned tracker is not kept here, so the call only makes sure the tracker exists.
        application.getTracker(
                AnalyticsTrackerId.APP_TRACKER);


        // Registration runs only when connected at creation time; an offline launch skips it until
        // onCreate runs again.
        ConnectionChecker mConnectionChecker = new ConnectionChecker(MainActivity.this);
        //第一先確認是否有連上網路 如果有則執行註冊
        if (mConnectionChecker.isConnected()) {
            Log.d("Reg. Devicein GCM Serever And 3rd Party Server", "before enter gsmClass");
            GcmRegistrar gcmRegistrar = new GcmRegistrar();
            gcmRegistrar.register(MainActivity.this);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        boolean handled = true;
        int id = item.getItemId();
        if(id == R.id.action_share_app){
            // Share and rate build the same string by joining two string resources; share sends it
            // as plain text, while rate opens it as a URI.
            String appId = getString(R.string.google_play_prefix) + getString(R.string.main_packge);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, appId);
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
        }else if(id == R.id.action_rate_app){
            String url = getString(R.string.google_play_prefix) + getString(R.string.main_packge);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // startActivity throws ActivityNotFoundException if no installed app handles the
            // intent.
            startActivity(i);
        }else if(id == R.id.action_how_it_work){
            showHowAppWorkDialog();
        }else{
            // Unknown ids go to the superclass, whose result is returned.
            handled  = super.onOptionsItemSelected(item);
        }



        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The call here and the one in onStop bracket the time the activity is visible.
        c.a((Context) this).a(this);

    }

    @Override
    protected void onStop() {
        super.onStop();

        c.a((Context) this).c(this);
    }


}
