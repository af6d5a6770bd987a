/*
 * Lets a config object read its values from a ConfigReader when applyTo is called.
 */
package app.abtest;

public interface ConfigApplier {
    public void applyTo(ConfigReader reader);
}
