/*
 * Tests drive the SDK through BelvevoRewardWebExecute's singleton on the Robolectric application;
 * offer tests check the intent showOffer records, wall tests build BelvevoShowOfferActivity from a
 * hand-made intent, and measurement tests run an AdServer on SERVER's port and wait for each
 * MeasureCVThread to finish.
 */
package jp.co.belvevo.rewardsdk.android.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import java.util.Arrays;

import jp.co.belvevo.rewardsdk.android.BelvevoRewardSDKBGTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stub.AdServer;

/** The reward SDK as the manifest joins it, with the ad-server stand-in at its address. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private static final String TAG = BelvevoRewardWebExecute.TAG;
    /**
     * Must equal the SERVER_URL meta-data base, since showOffer checks request_url against it and
     * AdServer listens on its port.
     */
    private static final String SERVER = "http://127.0.0.1:18080/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final BelvevoRewardWebExecute sdk = BelvevoRewardWebExecute.getInstance();

    private Intent showOffer(String publisherCode) {
        sdk.showOffer(app, publisherCode);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BelvevoShowOfferActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SERVER + "offerwall", intent.getStringExtra("request_url"));
        // The Application is not an Activity, so OfferLauncher must add NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void showOfferSendsSettingsAndUuid() {
        // A space, "&" and "=" test the encoding: "user 1", "key&1" and "a=b" become user%201,
        // key%261 and a%3Db.
        sdk.setUserId("user 1", "key&1");
        sdk.setIncentive("coin");
        sdk.setPage(2);
        sdk.setCount(10);
        sdk.setOrder("new");
        sdk.setWhere("a=b");
        sdk.setOrientation(2);
        String uuid = sdk.getUUID(app);
        // 36 is the length of a UUID's text form: 32 hex digits and 4 hyphens.
        assertEquals(36, uuid.length());
        Intent intent = showOffer("P1");
        assertEquals("publisherCode=P1&uuid=" + uuid + "&userId=user%201&userKey=key%261"
                + "&incentive=coin&page=2&count=10&order=new&where=a%3Db", intent.getStringExtra("post_data"));
        assertEquals(2, intent.getIntExtra("screen_orientation", -1));
        sdk.setIncentive(null);
        // With the incentive null, its pair is dropped, so userKey is followed directly by page.
        assertTrue(showOffer("P2").getStringExtra("post_data").endsWith("key%261&page=2&count=10&order=new&where=a%3Db"));
    }

    @Test
    public void debugLinesOnlyWhenEnabledErrorsAlways() {
        sdk.enableDebug();
        sdk.getUUID(app);
        // With debug on, getUUID writes at least one line under TAG.
        assertFalse(ShadowLog.getLogsForTag(TAG).isEmpty());
        ShadowLog.reset();
        sdk.disableDebug();
        sdk.getUUID(app);
        assertTrue(ShadowLog.getLogsForTag(TAG).isEmpty());
        // A database that can't open: each call falls back and logs an error.
        app.deleteDatabase("belvevo_reward.db");
        assertTrue(app.getDatabasePath("belvevo_reward.db").mkdirs());
        assertNull(sdk.getUUID(app));
        assertNull(sdk.getProgramCode(app));
        assertFalse(sdk.hasProgramCode(app, "A"));
        assertEquals(3, ShadowLog.getLogsForTag(TAG).size());
    }

    @Test
    public void wallTakesOrientationLoadsAndRoutesLinks() {
        // Index 0 is unused; the loop expects extras 1 to 4 to give portrait, landscape, sensor
        // and portrait.
        int[] orientations = {-1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT};
        for (int i = 1; i < 5; i++) {
            assertEquals(orientations[i], start(i).getRequestedOrientation());
        }
        BelvevoShowOfferActivity wall = start(2);
        ShadowWebView web = shadowOf(wall.webView);
        assertEquals("http://h/wall?a=1", web.getLastLoadedUrl());
        assertEquals("Loading....0%", shadowOf(wall.progressDialog).getMessage());
        web.getWebChromeClient().onProgressChanged(wall.webView, 100);
        assertFalse(wall.progressDialog.isShowing());

        WebViewClient client = web.getWebViewClient();
        // Each row is a link and the data of the intent it should start; the http link starts
        // nothing and is loaded in the view instead.
        String[][] links = {{"market://x", "market://x"}, {"zucksbrowser://b/p", "http://b/p"}, {"http://h/p", null}};
        for (String[] link : links) {
            assertTrue(client.shouldOverrideUrlLoading(wall.webView, link[0]));
            Intent opened = shadowOf(wall).getNextStartedActivity();
            assertEquals(link[1], opened == null ? null : opened.getDataString());
        }
        assertEquals("http://h/p", web.getLastLoadedUrl());

        // View keeps its key listener in private fields with no getter, so it is read by
        // reflection.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.getField(wall.webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web.setCanGoBack(true);
        keys.onKey(wall.webView, KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(wall.isFinishing());
        web.setCanGoBack(false);
        keys.onKey(wall.webView, KeyEvent.KEYCODE_BACK, back);
        assertTrue(wall.isFinishing());
        Intent bare = new Intent(app, BelvevoShowOfferActivity.class);
        // With no extras, the activity finishes itself during create.
        assertTrue(Robolectric.buildActivity(BelvevoShowOfferActivity.class, bare).create().get().isFinishing());
    }

    private BelvevoShowOfferActivity start(int orientation) {
        Intent intent = new Intent(app, BelvevoShowOfferActivity.class).putExtra("request_url", "http://h/wall")
                .putExtra("post_data", "a=1").putExtra("screen_orientation", orientation);
        return Robolectric.buildActivity(BelvevoShowOfferActivity.class, intent).setup().get();
    }

    private static void awaitMeasurements() throws InterruptedException {
        // Joins each live MeasureCVThread for up to 10 s each, so the test sees its writes.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof MeasureCVThread) {
                thread.join(10000);
            }
        }
    }

    @Test
    public void measureCVReportsNewlyInstalledAdvertisersOnce() throws Exception {
        sdk.measureCV(app, "M1"); // no server: stores nothing, logs an error
        awaitMeasurements();
        assertEquals("", sdk.getProgramCode(app));
        // The failed run's error must be the last line logged under TAG.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag(TAG).get(ShadowLog.getLogsForTag(TAG).size() - 1).type);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "app.a";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ResolveInfo handler = new ResolveInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("jp.co.belvevo.android.reward.DEFAULT", Uri.parse("bee://open")), handler);
        try (AdServer server = new AdServer(SERVER)) {
            server.advertisers.put("M1", "[{program_code:A,package_name:app.a}, {program_code:B,url_scheme:'bee://open'},"
                    + "{program_code:C,package_name:app.c,url_scheme:'c://'}, {program_code:D,url_scheme:''}]");
            sdk.measureCV(app, "M1");
            awaitMeasurements();
            // The second run finds A and B already stored, so it asks again but reports nothing:
            // two asks and one conversion.
            sdk.measureCV(app, "M1");
            awaitMeasurements();
            assertEquals(Arrays.asList("M1", "M1"), server.asked);
            assertEquals(Arrays.asList("uuid=" + sdk.getUUID(app) + "&code=M1&program_codes=A,B"), server.conversions);
            assertTrue(sdk.hasProgramCode(app, "A") && sdk.hasProgramCode(app, "B"));
            assertFalse(sdk.hasProgramCode(app, "C") || sdk.hasProgramCode(app, "D"));
            assertEquals("A,B", sdk.getProgramCode(app));
        }
    }

    @Test
    public void backgroundTaskChecksItsCodeAndStopsAfterRunTime() throws Exception {
        // 0 and -5 are both replaced by the default of 480 seconds.
        sdk.setBGTaskRunTime(0);
        assertEquals(480, sdk.getBGTaskRunTime());
        sdk.setBGTaskRunTime(-5);
        assertEquals(480, sdk.getBGTaskRunTime());
        // One second keeps the task's loop to a single pass with a sleep of at most 1 s.
        sdk.setBGTaskRunTime(1);
        try (AdServer server = new AdServer(SERVER)) {
            sdk.doBGTask(app, "P1");
            Intent started = shadowOf(app).getNextStartedService();
            // The started intent is only recorded, so the service is built and its onStartCommand
            // is called by hand.
            ShadowService task = shadowOf(Robolectric.buildService(BelvevoRewardSDKBGTask.class, started)
                    .create().startCommand(0, 1).get());
            // Polls for up to 200 × 50 ms = 10 s for stopSelf.
            for (int i = 0; i < 200 && !task.isStoppedBySelf(); i++) {
                Thread.sleep(50);
            }
            assertTrue(task.isStoppedBySelf());
            // One second allows one measurement; P1 has no advertisers, so only the ask is
            // recorded.
            assertEquals(Arrays.asList("P1"), server.asked);
        }
    }

}
