/* Stand-in for the Scoreloop SDK (a game service, not rebuilt here): what SLUIApplication calls. */
package com.scoreloop.client.android.ui;

import android.content.Context;

import com.scoreloop.client.android.core.model.Continuation;

/**
 * The process's one manager, from init to destroy; get() outside that throws.
 */
public final class ScoreloopManagerSingleton {
    private static ScoreloopManagerSingleton instance;
    private final String gameSecret;
    private OnCanStartGamePlayObserver observer;

    private ScoreloopManagerSingleton(final String gameSecret) {
        this.gameSecret = gameSecret;
    }

    public static void init(final Context context, final String gameSecret) {
        instance = new ScoreloopManagerSingleton(gameSecret);
    }

    public static ScoreloopManagerSingleton get() {
        if (instance == null) {
            throw new IllegalStateException("ScoreloopManagerSingleton is not initialised");
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public void setOnCanStartGamePlayObserver(final OnCanStartGamePlayObserver observer) {
        this.observer = observer;
    }

    /** Answers with an exception: there is no game server here. */
    public void getGameItemDownloadUrl(final String identifier, final Continuation<String> continuation) {
        continuation.withValue(null, new IllegalStateException("No game server for " + identifier));
    }
}
