/*
 * Asynchronous load contract: load hands a callback that later receives the loaded Provider.
 */
package app.ads.callback;

public interface AdLoader {
    void load(LoadCallback callback);

    interface LoadCallback {
        void onLoaded(Provider ad);
    }
}
