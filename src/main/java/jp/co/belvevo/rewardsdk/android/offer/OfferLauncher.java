/*
 * show builds the intent for the offer-wall activity with the wall's address, the OfferConfig
 * query and the orientation; serverUrl, which MeasureCVThread also uses, joins the manifest's base
 * address to a path.
 */
package jp.co.belvevo.rewardsdk.android.offer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import jp.co.belvevo.rewardsdk.android.sdk.BelvevoShowOfferActivity;

/**
 * Opens the offer wall of the ad server.
 */
public class OfferLauncher {
    private final Context context;

    public OfferLauncher(Context context) {
        this.context = context;
    }

    /** Returns the address of a path on the ad server, set by the manifest's meta-data. */
    public static String serverUrl(Context context, String path) {
        try {
            // The path is appended with no separator, so the meta-data value must end with "/" to
            // form a valid address.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("jp.co.belvevo.rewardsdk.SERVER_URL") + path;
        } catch (PackageManager.NameNotFoundException e) {
            // Turned into an unchecked exception so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public void show(OfferConfig config, int orientation) {
        Intent intent = new Intent(context, BelvevoShowOfferActivity.class)
                .putExtra("request_url", serverUrl(context, "offerwall"))
                .putExtra("post_data", config.toQuery())
                .putExtra("screen_orientation", orientation);
        // Starting an activity from a context that is not an Activity, such as the Application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
