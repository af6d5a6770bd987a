/*
 * Empty subclass that makes the no-op ad event listener available in package callback.
 */
package callback;

public class AdEventCallback extends app.ads.listener.AdEventCallback {
}
