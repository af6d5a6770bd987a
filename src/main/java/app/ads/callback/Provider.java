/*
 * Single get method that returns a plain Object, so results carry no static type.
 */
package app.ads.callback;

/**
 * Supplies a value on demand.
 */
public interface Provider {
    Object get();
}
