/*
 * Writes a name or a boolean value, each returning a context for chaining.
 */
package app.encoding;

import java.io.IOException;

public interface ValueEncoderContext {

    ValueEncoderContext name(String str) throws IOException;

    ValueEncoderContext value(boolean value) throws IOException;

}
