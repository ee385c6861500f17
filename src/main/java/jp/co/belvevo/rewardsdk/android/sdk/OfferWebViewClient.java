/*
 * The first matching prefix wins; a handled link returns true so the WebView does not load it
 * itself, and an unmatched one returns false and loads normally.
 */
package jp.co.belvevo.rewardsdk.android.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sends store links to the store and browser-scheme links to the browser; keeps http links in
 * the offer wall.
 */
class OfferWebViewClient extends WebViewClient {
    private final BelvevoShowOfferActivity activity;

    OfferWebViewClient(BelvevoShowOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BelvevoShowOfferActivity.marketScheme)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (url.startsWith(BelvevoShowOfferActivity.belvevoBrowserScheme)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    BelvevoShowOfferActivity.httpScheme
                    + url.substring(BelvevoShowOfferActivity.belvevoBrowserScheme.length()))));
        } else if (url.startsWith(BelvevoShowOfferActivity.httpScheme)) {
            // Loaded explicitly into the same view before returning true.
            view.loadUrl(url);
        } else {
            return false;
        }
        return true;
    }
}
