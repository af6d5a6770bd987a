/*
 * Serializes an object graph to JSON through a Gson JsonWriter, and serves as both the object and
 * the value encoder context handed to encoders. encodeObject chooses a representation by type in a
 * fixed order. Encoders then call back into writeObject, writeInt and the like, which write a
 * field name and recurse into encodeObject.
 */
package encoding.json;

import app.encoding.FieldKey;
import app.encoding.ObjectEncoder;
import app.encoding.ObjectEncoderContext;
import app.encoding.ValueEncoder;
import app.encoding.ValueEncoderContext;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes one object as JSON: registered value encoders write plain values, object encoders write
 * the fields of a JSON object, and numbers, arrays, collections, maps and nulls are written as they
 * are. A type with no encoder goes to the fallback encoder.
 */
final class JsonObjectWriter implements ObjectEncoderContext, ValueEncoderContext {
    private final JsonWriter json;
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final ObjectEncoder fallbackEncoder;
    /**
     * When true, writeObject drops a null field entirely, name and all, instead of writing a JSON
     * null.
     */
    private final boolean ignoreNullValues;

    JsonObjectWriter(Writer writer, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder,
                     boolean ignoreNullValues) {
        this.json = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes o; with inline, an encoded object's fields go into the object being written. */
    JsonObjectWriter encodeObject(Object o, boolean inline) throws IOException {
        // The order of checks matters: numbers, arrays, collections and maps are handled before
        // any registered encoder, so an encoder registered for one of those types is never used.
        if (o == null) {
            json.nullValue();
        } else if (o instanceof Number) {
            json.value((Number) o);
        } else if (o.getClass().isArray() || o instanceof Collection) {
            json.beginArray();
            if (o instanceof Collection) {
                for (Object item : (Collection) o) {
                    encodeObject(item, false);
                }
            } else {
                // Reflection handles primitive arrays too, boxing each element before it is
                // encoded.
                for (int i = 0; i < java.lang.reflect.Array.getLength(o); i++) {
                    encodeObject(java.lang.reflect.Array.get(o, i), false);
                }
            }
            json.endArray();
        } else if (o instanceof Map) {
            json.beginObject();
            for (Map.Entry entry : ((Map<?, ?>) o).entrySet()) {
                // Map keys become field names through String.valueOf, so a null key is written as
                // "null".
                writeObject(new FieldKey(String.valueOf(entry.getKey())), entry.getValue());
            }
            json.endObject();
        } else if (valueEncoders.containsKey(o.getClass())) {
            ((ValueEncoder) valueEncoders.get(o.getClass())).encode(o, this);
        } else {
            ObjectEncoder encoder = (ObjectEncoder) objectEncoders.get(o.getClass());
            if (encoder == null) {
                // The fallback encoder is called with no beginObject or endObject around it,
                // whatever inline says.
                fallbackEncoder.encode(o, this);
                return this;
            }
            // Inline skips the braces, so the encoder's fields land in the object already open;
            // this merges a nested type's fields into its parent.
            if (!inline) {
                json.beginObject();
            }
            encoder.encode(o, this);
            if (!inline) {
                json.endObject();
            }
        }
        return this;
    }

    void flush() throws IOException {
        json.flush();
    }

    @Override
    public ObjectEncoderContext writeObject(FieldKey field, Object value) throws IOException {
        // Returning before json.name matters: a name left without a value would make the
        // JsonWriter's next name call fail.
        if (value == null && ignoreNullValues) {
            return this;
        }
        json.name(field.getName());
        return encodeObject(value, false);
    }

    @Override
    public ObjectEncoderContext writeBoolean(FieldKey field, boolean value) throws IOException {
        json.name(field.getName()).value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext writeLong(FieldKey field, long value) throws IOException {
        json.name(field.getName()).value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext writeInt(FieldKey field, int value) throws IOException {
        json.name(field.getName()).value(value);
        return this;
    }

    /** The value encoders' string value (String and Date encoders write through it). */
    @Override
    public ValueEncoderContext name(String value) throws IOException {
        json.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext value(boolean value) throws IOException {
        json.value(value);
        return this;
    }
}
