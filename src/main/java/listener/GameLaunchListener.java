/*
 * Single-method callback; implementers receive a ready-built intent and choose how to act on it.
 */
package listener;

import android.content.Intent;

/**
 * Implemented by the host activity; tabs hand it the GameActivity intent so that the host decides
 * how the game starts.
 */
public interface GameLaunchListener {
    void handleLaunchIntent(Intent intent);
}
