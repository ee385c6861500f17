package com.dravevex.findanimal;

import android.app.Application;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.GameItem;
import com.scoreloop.client.android.ui.OnCanStartGamePlayObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * The Class SLUIApplication.
 */
public class SLUIApplication extends Application implements OnCanStartGamePlayObserver {

    /**
     * Status of the current play session. It is null only before onCreate and after onTerminate;
     * onCreate sets NONE.
     */
    static enum GamePlaySessionStatus { CHALLENGE, NONE, NORMAL; }

    /**
     * The Constant GAME_SECRET.
     */
    private static final String GAME_SECRET = "YOUR_GAME_SECRET";

    /**
     * The _game play session mode.
     */
    private static Integer _gamePlaySessionMode = null;
    
    /**
     * The _game play session status.
     */
    private static GamePlaySessionStatus _gamePlaySessionStatus = null;

    /**
     * Downloads a game item.
     *
     * @param gameItem the game item
     */
    private void downloadGameItemContent(final GameItem gameItem) {
        final String id = gameItem.getIdentifier();
        final Continuation<String> continuation = new Continuation<String>() {

            @Override
            public void withValue(String url, Exception exception) {
            }
        };

        ScoreloopManagerSingleton.get().getGameItemDownloadUrl(id, continuation);
    }
    
    /**
     * Gets the game play session mode.
     *
     * @return the game play session mode
     */
    static Integer getGamePlaySessionMode() {
        return _gamePlaySessionMode;
    }
    
    /**
     * Gets the game play session status.
     *
     * @return the game play session status
     */
    static GamePlaySessionStatus getGamePlaySessionStatus() {
        return _gamePlaySessionStatus;
    }
    
    /**
     * Gets the game secret.
     *       
     * @return the game secret
     */
    private String getGameSecret() {
        return GAME_SECRET;
    }
    
    /**
     * One method of policy is where the app starts a game play session, and 
     * plays that session right away (no interruptions), and then ends that 
     * session, then allows another game play session to start.
     *
     * @return true, if successful
     */
    private boolean policy1() {
        
        // Ends a finished NORMAL session and clears its mode, so every start request succeeds; it
        // always returns true.
        if (_gamePlaySessionStatus == GamePlaySessionStatus.NORMAL) {
            _gamePlaySessionStatus = GamePlaySessionStatus.NONE;
            _gamePlaySessionMode = null;
        }
        
        return true;
    }

    /**
     * Another method of policy is where the app only allows one game play session and 
     * that's it. Kind of a demo policy.
     *
     * @return true, if successful
     */
    private boolean policy2() {
        // Refuses a new session only while the status is NORMAL. CHALLENGE, NONE and null all
        // allow one.
        return (_gamePlaySessionStatus != GamePlaySessionStatus.NORMAL);
    }

    /**
     * Sets the game play session mode.
     *
     * @param value the new game play session mode
     */
    static void setGamePlaySessionMode(final Integer value) {
        _gamePlaySessionMode = value;
    }
    /**
     * Sets the game play session status.
     *
     * @param value the new game play session status
     */
    static void setGamePlaySessionStatus(final GamePlaySessionStatus value) {
        _gamePlaySessionStatus = value;
    }
    
    /* (non-Javadoc)
     * @see com.scoreloop.client.android.ui.OnCanStartGamePlayObserver#onCanStartGamePlay()
     */
    @Override
    public boolean onCanStartGamePlay() {
        //
        // *** Define your policy here ***
        //
        final boolean allowGamePlay = policy2();
        // The policy chosen here decides whether Scoreloop may start play. Switching to policy1
        // would allow repeated sessions.
        return allowGamePlay;
    }
    
    /* (non-Javadoc)
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Initialize the ScoreloopManager
        ScoreloopManagerSingleton.init(this, getGameSecret());
        
        // Set the onCanStartGamePlay observer (if you want to use it)
        ScoreloopManagerSingleton.get().setOnCanStartGamePlayObserver(this);
        
        // Configure the play session management
        setGamePlaySessionStatus(GamePlaySessionStatus.NONE);
        // Start each process with no session and no mode.
        setGamePlaySessionMode(null);
    }
    
    /* (non-Javadoc)
     * @see android.app.Application#onTerminate()
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        
        // Clean up
        ScoreloopManagerSingleton.destroy();
        
        // Clean up play session info
        setGamePlaySessionMode(null);
        // The status becomes null, not NONE, so the getters return null after termination.
        setGamePlaySessionStatus(null);
    }
}
