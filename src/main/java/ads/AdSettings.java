/*
 * Empty subclass that makes config.AdSettings available under the ads package name.
 */
package ads;

public class AdSettings extends config.AdSettings {
}
