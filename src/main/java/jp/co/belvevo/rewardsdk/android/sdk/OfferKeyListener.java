package jp.co.belvevo.rewardsdk.android.sdk;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back goes back in the offer wall when it can, else closes the activity.
 */
class OfferKeyListener implements View.OnKeyListener {
    private final BelvevoShowOfferActivity activity;

    OfferKeyListener(BelvevoShowOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
        return true;
    }
}
