/*
 * Sets a user and an incentive, shows the wall for a publisher code, then builds the offer
 * activity from the intent that call recorded and prints the URL its WebView last loaded.
 */
package com.dravevex.findanimal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;

import jp.co.belvevo.rewardsdk.android.sdk.BelvevoRewardWebExecute;
import jp.co.belvevo.rewardsdk.android.sdk.BelvevoShowOfferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric and opens the offer wall as the game's screen would (not a test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getClass().getName());
        BelvevoRewardWebExecute sdk = BelvevoRewardWebExecute.getInstance();
        sdk.setUserId("player1", "key1");
        sdk.setIncentive("coins");
        sdk.showOffer(app, "PUBLISHER1");
        // Robolectric records started activities instead of launching them, so the activity is
        // built from the next started intent.
        ViewGroup wall = Robolectric.buildActivity(BelvevoShowOfferActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get().findViewById(android.R.id.content);
        // Assumes the WebView is the first child of the content view; otherwise the cast fails.
        System.out.println("Offer wall loaded " + shadowOf((android.webkit.WebView) wall.getChildAt(0)).getLastLoadedUrl());
    }
}
