/*
 * Writes one object through an encoder context passed as a plain Object.
 */
package app.encoding;

import java.io.IOException;

public interface ObjectEncoder {

    void encode(Object object, Object objectEncoderContext) throws IOException;

}
