/*
 * Empty subclass of the shared no-op ad event listener, placed in this package.
 */
package adcallback;

public class AdEventCallback extends app.ads.listener.AdEventCallback {
}
