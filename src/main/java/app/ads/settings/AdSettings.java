/*
 * Empty subclass that makes config.AdSettings available under the app.ads.settings package.
 */
package app.ads.settings;

public class AdSettings extends config.AdSettings {
}
