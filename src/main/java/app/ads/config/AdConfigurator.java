/*
 * Applies ad settings to an EncoderConfig in a single configure call.
 */
package app.ads.config;

public interface AdConfigurator {
    void configure(EncoderConfig config);
}
