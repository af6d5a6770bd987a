/*
 * Writes boolean, object, long and int values under FieldKey names. Each write returns an
 * ObjectEncoderContext, so calls can be chained, and each may throw IOException.
 */
package app.encoding;

import java.io.IOException;

public interface ObjectEncoderContext {

    ObjectEncoderContext writeBoolean(FieldKey field, boolean value) throws IOException;

    ObjectEncoderContext writeObject(FieldKey field, Object value) throws IOException;

    ObjectEncoderContext writeLong(FieldKey field, long value) throws IOException;

    ObjectEncoderContext writeInt(FieldKey field, int value) throws IOException;
}
