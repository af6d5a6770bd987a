/*
 * No-argument callback that carries no detail about what was revealed.
 */
package listener;

/**
 * Notified after a hint has been revealed.
 */
public interface ResetListener {
    void onReset();
}
