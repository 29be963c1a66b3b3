package com.oblebex.onekeekdownloder.downloader;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.oblebex.onekeekdownloder.R;
import com.oblebex.onekeekdownloder.SlidingTabsFragment;
import com.oblebex.onekeekdownloder.db.ItemUri;
import com.oblebex.onekeekdownloder.dialog.HowAppWorkFragment;
import com.oblebex.onekeekdownloder.util.AnalyticsTrackerId;
import com.oblebex.onekeekdownloder.util.AppController;
import com.oblebex.onekeekdownloder.util.ConnectionChecker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadFragment extends Fragment{


    /*********************************************************************
    * Objects
    **********************************************************************/
    //Sliding tabs item this fragment belongs to.
    SlidingTabsFragment item = null;
    //Dialog fragment to show the progress on.
    DownloaderDialogFragment downloaderDialog = null;
    //Interface components.
    EditText urlField ;
    ImageButton copyButton ;
    Button downloadButton ;
    //Internet connectivity checker.
    ConnectionChecker connectionChecker = null;
    int requestCount = 0;
    //Video id to be used to request video link.
    String itemId;

    boolean firstTime = false;
    //For shared preferences
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

  /**
   * Paste the clip that the user "copied" from the clibboard.
   */
  @SuppressLint("NewApi")
  final void pasteFromClipboard(){
      //Paste the video url into the edittext view.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
          android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().
                  getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = clipboard.getPrimaryClip();

          //Check if there is valid text to paste.
          if(clipboard.hasPrimaryClip() && clip.getItemAt(0).getText() != null){
              ClipData.Item item = clip.getItemAt(0);
              urlField.setText(item.getText().toString());
          }
          else
              showToast(getResources().getString(R.string.sure_you_are_copy_link));
      } else {
          android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(
                  Context.CLIPBOARD_SERVICE);

          //Check if there is valid text to paste.
          if(clipboard.hasText())
              urlField.setText(clipboard.getText().toString());
          else
              showToast(getResources().getString(R.string.sure_you_are_copy_link));
      }
  }

  /**
   * Create a new fragment bound to the given sliding tabs item.
   */
  public static final DownloadFragment newInstance(SlidingTabsFragment item){

      DownloadFragment frag = new DownloadFragment();
      Log.d("LifeCycle", "DownloadFragment  newInstance");
      Log.d("change", "fragment > " + item.toString());
      frag.setItem(item);
      return frag;
  }

  /**
   * Start downloading video linked to the url in the url field.
   */
  final void startDownload(){
      //Get video path string from the fourm edittext view.
      String url = urlField.getText().toString();

      //Check if url is not empty.
      if(!url.equals(""))
          //Check if the link is valid.
          if(parseLink(url)){
              //Check Internet validation.
              if(connectionChecker.isConnected() == true){
                  //The time to start downloading process.
                  AppController.getInstance().getTracker(AnalyticsTrackerId.APP_TRACKER);
                  //Show downloading dialog progress bar.
                  FragmentManager fragMang = getChildFragmentManager();

                  downloaderDialog = (DownloaderDialogFragment) fragMang.findFragmentByTag("DownloaderDialogFragment");

                  if(downloaderDialog == null){
                      //Construct a new dialog fragment.
                      downloaderDialog = DownloaderDialogFragment
                              .newInstance(itemId);
                      //Set it to displayable value and show it.
                      downloaderDialog.setStyle(DownloaderDialogFragment.STYLE_NO_TITLE, 0);
                      downloaderDialog.setCancelable(false);
                  }

                  downloaderDialog.show(fragMang, "DownloaderDialogFragment");

              }
              else{
                  showToast(getString(R.string.please_check_internet));
                  //Store the failed download into history list.
                  ContentValues values = new ContentValues();
                  values.put( "ItemId"  ,itemId);
                  values.put( "ItemName", getString(R.string.not_available));
                  values.put( "ItemState" , false);

                  getActivity().getContentResolver().insert(ItemUri.CONTENT_URI, values);

              }
          }
          else
              showToast(getResources().getString(R.string.please_check_link));
      else
          showToast(getResources().getString(R.string.no_url_to_download));
  }

  /**
   * Show download instructions for the first time the user uses the app.
   */
  private void showHowAppWorkDialog(){

      //Construct a new dialog fragment.
      HowAppWorkFragment howAppWorkFragment = new HowAppWorkFragment();
      //Set it to displayable value and show it.
      howAppWorkFragment.setStyle(HowAppWorkFragment.STYLE_NO_TITLE, 0);
      howAppWorkFragment.show(getFragmentManager(), "DownloaderDialogFragment");

  }

  /**
   * Initiate the class with the required settings as soon as the class view is created.
   * These initializations are just interface related initializations.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle state) {
      Log.d("change", "fragment > def > " + getParentFragment().toString());
      Log.d("LifeCycle", "DownloadFragment  onCreateView");
      //Create view.
      final View v = inflater.inflate(R.layout.download_fragment, container, false);

      //Get references to the interface parts.
      copyButton = (ImageButton) v.findViewById(R.id.coppy_btn);
      downloadButton = (Button)v.findViewById(R.id.download_btn);
      urlField   = (EditText)v.findViewById(R.id.url_editText);
      //Create internet checker object.
      connectionChecker = new ConnectionChecker(getActivity());

      //Set clicking listener of copy button.
      copyButton.setOnClickListener(new CopyButtonListener(this));

      //Set clicking listener of the download button.
      downloadButton.setOnClickListener(new DownloadButtonListener(this));

      prefs = getActivity().getSharedPreferences("AppSharedPrefences",
              Context.MODE_PRIVATE);

      firstTime = prefs.getBoolean("isFirstTime", true);

      if(firstTime){
         showHowAppWorkDialog();
          prefsEditor = prefs.edit();
          prefsEditor.putBoolean("isFirstTime",false);
          prefsEditor.putInt("numberOfSuccessDownload",0);
          prefsEditor.putInt("numberDownloadToAsk",3);
          prefsEditor.putBoolean("askUserToRateApp",true);
          prefsEditor.commit();
      }




      return v;
  }

  @Override
  public void onCreate(Bundle state){
      super.onCreate(state);
      //Obtain the shared Tracker instance.
      AppController application = (AppController) getActivity().getApplication();
      application.getTracker(AnalyticsTrackerId.APP_TRACKER);

  }

  //Set Item object.
  public void setItem(SlidingTabsFragment item){
      this.item = item;
  }

  /**
   * Show a toast message in a convenient way.
   * @param message String represent the message to be displayed.
   */
  void showToast(String message){
      Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
  }

  
  /**********************************************************
  * The following is a method to validate the video path entered 
  * by the user by pasting or typing.
  **************************************************************/
  boolean parseLink(String link){
             boolean itemIdReady = true;

             //Check the first pattern.
             Pattern mainLikeE1 = Pattern.compile("^https?://(www\\.)?videos\\.example/v/([A-Za-z0-9_-]+)");
             Matcher matcherE1 = mainLikeE1.matcher(link);
             Log.d("Regex", "First");
             if(matcherE1.find()){
                 //Assign the video id.
                 itemId = matcherE1.group(2);
                 Log.d("Regex", "First enter if ");

             }
             //Otherwise, check the second pattern.
             else{
                 Pattern mainLikeE2 = Pattern.compile("^https?://(www\\.)?videos\\.example/embed/([A-Za-z0-9_-]+)");
                 Matcher matcherE2 = mainLikeE2.matcher(link);


                 Log.d("Regex", "second");
                 //Check if the link has a match.
                 if(matcherE2.find()){
                     Log.d("Regex", "second enter if");
                     //Get and assign the video id.
                     itemId = matcherE2.group(2);
                 }
                 //Otherwise, check the third pattern.
                 else{
                     Pattern mainLikeE3 = Pattern.compile("^https?://vid\\.example/([A-Za-z0-9_-]+)");
                     Matcher matcherE3 = mainLikeE3.matcher(link);
                     Log.d("Regex", "third");
                     if(matcherE3.find()) {
                         itemId = matcherE3.group(1);
                         Log.d("Regex", "third enter if ");

                     }
                     else {
                         itemId = "nothing";
                         itemIdReady = false;
                     }
                 }
             }

             return itemIdReady;
         }
}
