/*
 * Empty subclass that makes config.AdSettings available under this package's name.
 */
package adconfig;

public class AdSettings extends config.AdSettings {
}
