// Stand-in for Spotlight 1.x (com.takusemba.spotlight): OnSpotlightEndedListener.
package com.takusemba.spotlight;

public interface OnSpotlightEndedListener {
    void onEnded();
}
