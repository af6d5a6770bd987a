/*
 * Encodes one value through a context passed as a plain Object.
 */
package app.encoding;

import java.io.IOException;

public interface ValueEncoder {

    void encode(Object object, Object valueEncoderContext) throws IOException;

}
