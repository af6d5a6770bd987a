/*
 * Single-method callback with no arguments; the listener must query any state itself.
 */
package listener;

/**
 * Notified when the board is filled without conflicts.
 */
public interface CompletionListener {
    void onCompleted();
}
