/*
 * The outcome of a signal collection: either the collected signals string or an error message.
 */
package app.ads.signals;

public interface SignalCallback {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
