/*
 * Callback that receives the new total count rather than the amount of change.
 */
package listener;

/**
 * Notified with the new mistake count whenever it changes.
 */
public interface MistakeListener {
    void onMistakesChanged(int mistakeCount);
}
