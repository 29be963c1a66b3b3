package com.oblebex.onekeekdownloder.downloader;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.koushikdutta.ion.Ion;
import com.oblebex.onekeekdownloder.R;
import com.oblebex.onekeekdownloder.util.AnalyticsTrackerId;
import com.oblebex.onekeekdownloder.util.AppController;
import com.oblebex.onekeekdownloder.util.ConnectionChecker;
import com.oblebex.onekeekdownloder.util.StringRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloaderDialogFragment extends DialogFragment {
	
	  
    File downloadFolder , videoFile ;
    String videoSourceLink ;
    String caption ;
    String fileName ;
    String sanitizedTitle ;
    String videoUrl ;
    String lastError ;
    Future downloadTask ;
    DownloaderDialogFragment dialog ;
    //Interface components.
    TextView progressView , titleView ;
    LinearLayout playButton , skipButton , failSkipButton , retryButton , reportButton ;
    RelativeLayout successHeader , failHeader , downloaderHeader ;
    ProgressBar progressBar ;
    //Internet connectivity checker.
    ConnectionChecker connectionChecker;

    //For shared preferences
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int successCount;
    int downloadsToAsk;
    boolean askToRate;

    //Related to admob
    private PublisherAdView adView;

    /**
     * Random number generator to make sure we don't find 2 videos with the same description.
     * @return int random number.
     */

    public static int randomSuffix(){

        Random rNum = new Random();
        return rNum.nextInt(900000) + 100000;
    }

    /**
     * This method initialize the needed preferences objects, and gets the previous settings.
     */
    private void loadPreferences(){

        //For shared preferences
        prefs = getActivity().getSharedPreferences("AppSharedPrefences",
                Context.MODE_PRIVATE);
        successCount = prefs.getInt("numberOfSuccessDownload", 0);
        downloadsToAsk= prefs.getInt("numberDownloadToAsk", 3);
        askToRate = prefs.getBoolean("askUserToRateApp", true);
        
    }

    /**
     * Start downloading the video.
     * If the download has already started, calling this function will cancel the download progress
     * and vice versa.
     */
    final void downloadVideoFile(){
    	Log.d("downloadVideoFile", "downloadVideoFile 01");

        if(downloadTask != null && !downloadTask.isCancelled())
            //Stop download progress.
            cancelDownload();
        else{
            Log.d("downloadVideoFile", "downloadVideoFile 02");
            //Make the video file.
            videoFile = new File(downloadFolder, fileName+"");
            videoFile.setReadable(true);
            Log.d("downloadVideoFile", "downloadVideoFile 03");
            //Get the exact video source from the url.
            Log.d("downloadVideoFile", "videoSourceLink > " + videoSourceLink);

            downloadTask = Ion.with(getActivity()).load(videoSourceLink)
                    .progressBar(progressBar)
                    .progress(new DownloadProgressListener(this))
                            .write(videoFile).setCallback(new DownloadFinishListener(this));
                            
        }

    }

    /**
     * Create a new dialog fragment for the given video url.
     * @param itemUrl String contains the video url
     */
    public static DownloaderDialogFragment newInstance(String itemUrl){
    	Log.d("LifeCycle", "DownloaderDialogFragment  newInstance");
        //Bundle the argumnet to pass it to the fragment.
        Bundle args = new Bundle();
        args.putCharSequence("uniqeVideoUrl", itemUrl);

        DownloaderDialogFragment frag = new DownloaderDialogFragment();
        frag.setArguments(args);
        //Set the object reference.
        frag.dialog = frag;

        return frag;
    }

    /**
     * Start downloading video page to get video link
     * @param url Video url.
     * @return always false.
     */
    boolean startVideoRequest(String url){

        sendVideoLinkRequest(url);
        return false;
    }

    
    
    /**
     * Parse the video link
     * @param html String contains the video page html
     * @return String represents the raw video link
     */
    String parseVideoLink(String html){

        String rawVideoLink = "-1";
        //Pattern to match for video file path with a regular expression.
        Pattern myPattern = Pattern.compile("(data-video-file=\")(.*?)(\")");
        //Create the matcher to match the given html with the given pattern.
        Matcher matcher = myPattern.matcher(html);


        //Get the matching result from the matcher obj.
        if (matcher.find()) {
            Log.d("Regex", matcher.group(2));

            rawVideoLink = matcher.group(2);
        }


        return rawVideoLink;
    }
    String parseCaption(String html){
    	
    	 String Caption = "-1";
         Pattern myPattern = Pattern.compile("(\"og:description\" content=\")(.*?)(\">)");
         Matcher matcher = myPattern.matcher(html);
        	Log.d("Regex  matchertCaption", "Caption > " + Caption);

          if (matcher.find()){
        	  Log.d("Regex  matchertCaption", "Caption  matchertCaption.find() > " + matcher.group(2));
        	  
        	  Log.d("Regex  matchertCaption", "Caption  matchertCaption.find() > " + matcher.group(2).length());
        	  
          
          //Get the matching result from the matcher obj.

                if(matcher.group(2).length() > 0){
                    try {
                        // A percent sign without two hex digits after it is kept as a plain percent sign.
                        Caption = URLDecoder.decode(matcher.group(2).replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
                        Log.d("Regex  matchertCaption", matcher.group(2));
                        sanitizedTitle = Caption.replaceAll("\\s+", "_");

                        String sanatizedFileName = sanitizeFileName(sanitizedTitle);

                        if(sanatizedFileName != null)
                            fileName  = sanatizedFileName;
                        else
                            fileName = sanitizedTitle;

                        //This checker is made to make sure we don't get at
                        //2 videos with the exact title.
                        File testVideoFile = new File(downloadFolder, fileName+"");
                        if(testVideoFile.exists()){
                            fileName += "_" + randomSuffix();
                        }
                        Log.d("Regex" , Caption);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                else {

                    int randNum = randomSuffix();
                    String randNumString = randNum + "";
                    fileName = getString(R.string.no_video_description) + "_" + randNumString;
                }

          }
          


        return Caption;
    }


    /**
     * Replace the pattern matches in the file name with underscores.
     * @param fileName String containing file name.
     * @return String containing the replaced file name, or null on encoding failure.
     */
    String sanitizeFileName(String fileName){

        String newFileName = null;
        try {
            byte[] bytes = fileName.getBytes("UTF-8");
            String utf8String = new String(bytes, "UTF-8");
            Pattern myPattern = Pattern.compile("[/\\\\:*?\"<>|]");
            //Create the matcher to match the given name with the given pattern.
            Matcher matcher = myPattern.matcher(utf8String);
            newFileName = matcher.replaceAll("_");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return newFileName;
    }

    /**
     * Stop downloading process.
     */
    void cancelDownload(){
        if(downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }

        if(isAdded()){
            progressView.setText(null);
            progressBar.setProgress(0);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Log.d("LifeCycle", "DownloaderDialogFragment  onCreateView");

        View v = inflater.inflate(R.layout.downloader_fragment_dialog, container);
        adView = (PublisherAdView) v.findViewById(R.id.rectangleAd);
        // Initiate a generic request to load it with an ad
        com.google.android.gms.ads.doubleclick.b adrequest = new com.google.android.gms.ads.doubleclick.d().a();
        adView.a(adrequest);

        successHeader = (RelativeLayout) v.findViewById(R.id.sucess_header);
        failHeader = (RelativeLayout) v.findViewById(R.id.fail_header);
        downloaderHeader = (RelativeLayout) v.findViewById(R.id.downloader_header);

        successHeader.setVisibility(View.GONE);
        failHeader.setVisibility(View.GONE);
        downloaderHeader.setVisibility(View.VISIBLE);

        //Find video title view in its header.
        titleView = (TextView)v.findViewById(R.id.downloader_header_video_title);
        //Find view to show progress.
        progressView = (TextView)v.findViewById(R.id.downloader_header_progress);

        //Progress bar that represents the progress.
        progressBar = (ProgressBar) v.findViewById(R.id.downloader_header_progressBar1);

        playButton  = (LinearLayout) v.findViewById(R.id.sucess_header_play_btn);
        skipButton  = (LinearLayout) v.findViewById(R.id.sucess_header_skip_btn);
        failSkipButton = (LinearLayout) v.findViewById(R.id.fail_header_skip_btn);
        retryButton = (LinearLayout) v.findViewById(R.id.fail_header_retry_btn);
        reportButton = (LinearLayout) v.findViewById(R.id.fail_header_report_btn);

        //Load the rating preferences.
        loadPreferences();

        //Set clicking listener of the play button.
        playButton.setOnClickListener(new PlayButtonListener(this));

        skipButton.setOnClickListener(new SkipButtonListener(this));
        //Set clicking listener of the skip button (for fail).
        failSkipButton.setOnClickListener(new FailSkipButtonListener(this));

        retryButton.setOnClickListener(new RetryButtonListener(this));

        reportButton.setOnClickListener(new ReportButtonListener(this));

        return v;

    }
    public String formatSize(double size) {
        String hrSize = "";

        double b = size;
        double k = size/1024.0;
        double m = ((size/1024.0)/1024.0);
        double g = (((size/1024.0)/1024.0)/1024.0);

      
        if ( b > 1024.0) {
            if (k > 1024.0){

                if (m > 1024.0){

                    long Round = Math.round(g);
                    hrSize = Round + " GB";

                }else {
                    long Round = Math.round(m);
                    hrSize = Round + " MB";
                }
            }
            else {
                long Round = Math.round(k);
                hrSize = Round + " KB";
            }
        }
        else{

            long Round = Math.round(b);
            hrSize = Round + " B";

        }

        return hrSize;
    }
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        //Get arguments bundle.
        Bundle args = getArguments();
        //Get the argunemt intent.
        if (args != null) {
            //Get the video url
        videoUrl = args.getString("uniqeVideoUrl");
        Log.d("UNIQ_URL", videoUrl);

        //Check to see tif an external storage has been mounted
        String state = Environment.getExternalStorageState();
        //If external storage is availble.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            startVideoRequest(videoUrl);
        }
        //If external storage is looked in-only state.
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            showToast(getString(R.string.no_external_storage_available));
        } else {
            showToast(getString(R.string.no_external_storage_available_for_moment));
        }
        }
    }

    /******************************************************************
     * Now Vlley implementation takes place.
     ******************************************************************/
    /**
    * Sendes a video request to the given videoPath.
    * @param url String represents a urll containing the videoPath.
    */
   void sendVideoLinkRequest(String url){

       String myUrl = getString(R.string.video_page_start) + url;


       // prepare the GET Request
       StringRequest getRequest = new StringRequest(Request.Method.GET, myUrl,
               new VideoPageResponseListener(this), new VideoPageErrorListener(this)) ;

       // add it to the RequestQueue
       AppController.getInstance().addToRequestQueue(getRequest, "requestTheVideoLink");
   }
   

   @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
	   Log.d("LifeCycle", "DownloaderDialogFragment  onCreateDialog");
		//Create internet checker object.
	   connectionChecker = new ConnectionChecker(getActivity());
		return super.onCreateDialog(savedInstanceState);
	}
	 /**
    * This function gives ashortcut to show Toast messages.
    * @param message String to represent the error message.
    */
   void showToast(String message){
       Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
   }
   @Override
 	public void onDestroyView() {
   	super.onDestroyView();

   }
   /**
    * Send a tracking event to google analytics app.
    * @param success Boolean indicating success or failure of the download.
    */
   void sendTrackingEvent(boolean success){

       String label = "Download ";

       if(success)
           label += "Success";
       else
           label += "Failed";

       //Send tracking event with the app tracker.
       ((AppController) getActivity().getApplication()).getTracker(AnalyticsTrackerId.APP_TRACKER)
               .a(new com.google.android.gms.a.g()
               .a(getString(R.string.event_catgory_run_downloa))
               .b(getString(R.string.event_catgory_run_downloa))
               .c(label)
               .a());

   }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }
}
