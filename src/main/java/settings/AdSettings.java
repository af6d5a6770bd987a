/*
 * Exposes config.AdSettings in the settings package and adds no members.
 */
package settings;

public class AdSettings extends config.AdSettings {
}
