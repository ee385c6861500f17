package jp.co.belvevo.rewardsdk.android.sdk;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the offer wall's load in the activity's dialog, and dismisses it at 100%.
 */
class OfferChromeClient extends WebChromeClient {
    private final BelvevoShowOfferActivity activity;

    OfferChromeClient(BelvevoShowOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressDialog.setMessage(BelvevoShowOfferActivity.progressMessage(newProgress));
        if (newProgress == 100) {
            activity.progressDialog.dismiss();
        }
    }
}
