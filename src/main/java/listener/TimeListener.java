/*
 * Callback that receives the elapsed time as an int of whole seconds.
 */
package listener;

/**
 * Notified with the elapsed seconds on every tick of the game timer.
 */
public interface TimeListener {
    void onTimeChanged(int time);
}
