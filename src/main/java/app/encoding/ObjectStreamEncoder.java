/*
 * Encodes an object either into a Writer or straight to a String.
 */
package app.encoding;

import java.io.IOException;
import java.io.Writer;

public interface ObjectStreamEncoder {
    void write(Object o, Writer output) throws IOException;
    String encodeToString(Object o);
}
