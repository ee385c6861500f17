/* Stand-in for the Scoreloop SDK (a game service, not rebuilt here): what SLUIApplication calls. */
package com.scoreloop.client.android.ui;

public interface OnCanStartGamePlayObserver {
    boolean onCanStartGamePlay();
}
