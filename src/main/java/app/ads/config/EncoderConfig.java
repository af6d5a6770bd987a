/*
 * Registry that binds an ObjectEncoder to a class through registerEncoder; the call returns the
 * config, so calls can be chained.
 */
package app.ads.config;

import app.encoding.ObjectEncoder;

public interface EncoderConfig {
    EncoderConfig registerEncoder(Class type, ObjectEncoder encoder);
}
