/*
 * Runs against the Application that Robolectric builds from the manifest; Scoreloop manager state
 * is read from its private fields by reflection, session state through SLUIApplication's static
 * getters and setters, and the UUID through the real content resolver.
 */
package com.dravevex.findanimal;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.net.Uri;

import com.dravevex.findanimal.SLUIApplication.GamePlaySessionStatus;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import jp.co.belvevo.rewardsdk.android.sdk.BelvevoRewardWebExecute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the manifest joins it: start, play gate, end and the UUID provider.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final SLUIApplication app = (SLUIApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startInitialisesScoreloopAndSession() {
        ScoreloopManagerSingleton manager = ScoreloopManagerSingleton.get();
        // Reflection, because the manager exposes no getters for these fields.
        assertEquals("YOUR_GAME_SECRET", ReflectionHelpers.getField(manager, "gameSecret"));
        // assertSame: the app itself must be the registered play observer.
        assertSame(app, ReflectionHelpers.getField(manager, "observer"));
        assertEquals(GamePlaySessionStatus.NONE, SLUIApplication.getGamePlaySessionStatus());
        assertNull(SLUIApplication.getGamePlaySessionMode());
    }

    @Test
    public void playGateRefusesOnlyWhileNormal() {
        SLUIApplication.setGamePlaySessionStatus(GamePlaySessionStatus.NORMAL);
        assertFalse(app.onCanStartGamePlay());
        for (GamePlaySessionStatus status : new GamePlaySessionStatus[] {
            GamePlaySessionStatus.NONE, GamePlaySessionStatus.CHALLENGE, null}) {
            SLUIApplication.setGamePlaySessionStatus(status);
            assertTrue(app.onCanStartGamePlay());
        }
    }

    /**
     * Passes only if the final get() throws, which happens after the manager is destroyed; the
     * asserts before it must hold first, or their AssertionError fails the test.
     */
    @Test(expected = IllegalStateException.class)
    public void endDestroysManagerAndClearsSession() {
        // A non-null mode is set first so that its clearing shows.
        SLUIApplication.setGamePlaySessionMode(2);
        app.onTerminate();
        assertNull(SLUIApplication.getGamePlaySessionMode());
        assertNull(SLUIApplication.getGamePlaySessionStatus());
        ScoreloopManagerSingleton.get();
    }

    @Test
    public void providerServesTheSdkUuid() {
        Uri uri = Uri.parse("content://com.dravevex.findanimal.provider.BelvevoCP");
        String uuid = BelvevoRewardWebExecute.getInstance().getUUID(app);
        // Both queries must give the same UUID the SDK returned directly.
        for (int i = 0; i < 2; i++) {
            try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                assertEquals(uuid, cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
            }
        }
    }
}
