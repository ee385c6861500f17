/*
 * Shows an offer page in a full-screen WebView with JavaScript enabled. `onCreate` reads the URL,
 * any post data and an orientation code from the intent extras. It appends the post data to the
 * URL as a query string, wires the view to client, key-listener and chrome-client objects that
 * each receive this activity, and shows a progress dialog at 0%. The URL is kept in `pendingUrl`
 * and loaded in `onResume`.
 */
package jp.co.belvevo.rewardsdk.android.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

public class BelvevoShowOfferActivity extends Activity {
    /**
     * Keys of the extras read from the launching intent.
     */
    private static  String requestUrlExtra = "request_url";
private static  String postDataExtra = "post_data";
private static  String screenOrientationExtra = "screen_orientation";
static final String marketScheme = "market://";
static final String belvevoBrowserScheme = "zucksbrowser://";
static final String httpScheme = "http://";


    WebView webView;
    ProgressDialog progressDialog;
    boolean pageReady=true;
    /**
     * For example, 40 gives "Loading....40%".
     */
    static String progressMessage(int percent){
        return "Loading...."+percent+"%";
    }
    /**
     * Set in `onCreate` and loaded in `onResume`, so the page loads again on each resume.
     */
    private String pendingUrl;
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(!intent.hasExtra(requestUrlExtra)){
            finish();
        }
        
        // The codes map as 1 to portrait, 2 to landscape and 3 to sensor. Any other value,
        // including the -1 fallback, gives portrait, and an absent extra keeps the portrait
        // default.
        if(intent.hasExtra(screenOrientationExtra)){
            int screenOrientation = intent.getIntExtra(screenOrientationExtra, -1);
            switch(screenOrientation){
            case 1:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case 2:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case 3:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            default:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        //set screen orientation
        this.setRequestedOrientation(requestedOrientation);
        
        String requestUrl = intent.getStringExtra(requestUrlExtra);
        String postData="";
        if (intent.hasExtra(postDataExtra)) {
            postData = intent.getStringExtra(postDataExtra);
        }
        webView = new WebView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        
        if (!postData.equals("")) {
            requestUrl = requestUrl+"?" + postData;
        }
        webView.setWebViewClient(new OfferWebViewClient(this));
        webView.setOnKeyListener(new OfferKeyListener(this));
        webView.setWebChromeClient(new OfferChromeClient(this));
        progressDialog=ProgressDialog.show(this, "", progressMessage(0));

        pendingUrl = requestUrl;
        setContentView(webView);
        
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including a return from another activity, so the offer page
        // reloads each time.
        webView.loadUrl(pendingUrl);
        pageReady=true;
    }
}
