// Stand-in for Spotlight 1.x (com.takusemba.spotlight): OnSpotlightStartedListener.
package com.takusemba.spotlight;

public interface OnSpotlightStartedListener {
    void onStarted();
}
