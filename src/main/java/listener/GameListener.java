/*
 * No-argument callback; listeners must read the current selection and board themselves.
 */
package listener;

/**
 * Notified whenever the selection or the board of the game changes.
 */
public interface GameListener {
    void onGameStateChanged();
}
