package encoding.json;

import app.ads.config.AdConfigurator;
import app.ads.config.EncoderConfig;
import app.encoding.ObjectEncoder;
import app.encoding.ObjectStreamEncoder;
import app.encoding.ValueEncoder;
import app.encoding.ValueEncoderContext;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A {@link ObjectStreamEncoder} builder that can create instances of {@link ObjectStreamEncoder} that encode
 * Json.
 * <p>
 * Can be configured to supports types by adding {@link ObjectEncoder}s or {@link ValueEncoder}s
 * via {@link #registerEncoder(Class, ObjectEncoder)}  } or  {@link #registerValueEncoder(Class, ValueEncoder)}
 * <p>
 * and by providing additional configuration parameters {@link #setIgnoreNullValues(boolean)}
 * <p>
 * by {@link #build()}, You can generate an {@link ObjectStreamEncoder}
 */
public final class JsonDataEncoderBuilder implements EncoderConfig {

    /**
     * Used when no encoder matches a type. It throws, naming the unencodable class.
     */
    private static final ObjectEncoder defaultEncoder =
            (o, ctx) -> {
                throw new EncodingException(
                        "Couldn't find encoder for type " + o.getClass().getCanonicalName());
            };
    private static final ValueEncoder stringEncoder = (o, ctx) -> ((ValueEncoderContext) ctx).name((String) o);
    private static final ValueEncoder booleanEncoder = (o, ctx) -> ((ValueEncoderContext) ctx).value((Boolean) o);
    private static final DateEncoder dateEncoder = new DateEncoder();

    /**
     * A type is kept in at most one of these maps. Each register call removes it from the other,
     * so the last registration for a type wins.
     */
    private final Map objectEncoders = new HashMap();
    private final Map valueEncoders = new HashMap();

    private ObjectEncoder fallbackEncoder = defaultEncoder;
    private boolean ignoreNullValues = false;

    /**
     * String, Boolean and Date get value encoders by default. Calling registerEncoder for one of
     * these types replaces its default.
     */
    public JsonDataEncoderBuilder() {
        registerValueEncoder(String.class, stringEncoder);
        registerValueEncoder(Boolean.class, booleanEncoder);
        registerValueEncoder(Date.class, dateEncoder);
    }

    public ObjectStreamEncoder build() {
        return new ObjectStreamEncoder() {
            @Override
            public void write(Object o, Writer writer) throws IOException {
                // A new writer is made per write. The fallback encoder and null-handling flag are
                // read from the builder at that moment, so later setter calls affect encoders
                // already built.
                JsonObjectWriter jsonObjectWriter =
                        new JsonObjectWriter(writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
                jsonObjectWriter.encodeObject(o, false);
                // Flushes so buffered output reaches the writer before write returns.
                jsonObjectWriter.flush();
            }

            @Override
            public String encodeToString(Object o) {
                StringWriter writer = new StringWriter();
                // Any IOException is swallowed, and whatever was written so far is returned.
                try {
                    write(o, writer);
                } catch (IOException ignored) {
                    // this should not happen
                }
                return writer.toString();
            }

        };
    }

    @SuppressWarnings("UnusedReturnValue")
    public JsonDataEncoderBuilder configure(AdConfigurator configurator) {
        configurator.configure(this);
        return this;
    }

    /**
     * Should encoder ignore properties that has null values.
     */
    public JsonDataEncoderBuilder setIgnoreNullValues(boolean ignoreNullValues) {
        this.ignoreNullValues = ignoreNullValues;
        return this;
    }

    /**
     * Register an {@link ObjectEncoder} for the {@code type}, the {@code encoder} will be used to
     * encode all properties that has this {@code type}.
     */
    @Override
    public JsonDataEncoderBuilder registerEncoder(Class type, ObjectEncoder encoder) {
        objectEncoders.put(type, encoder);
        valueEncoders.remove(type);
        return this;
    }

    /**
     * Register a {@link ValueEncoder} for the {@code type}, the {@code encoder} will be used to
     * encode all properties that has type {@code type}.
     */
    public JsonDataEncoderBuilder registerValueEncoder(Class type, ValueEncoder encoder) {
        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }

    private static final class DateEncoder implements ValueEncoder {
        /**
         * SimpleDateFormat keeps mutable state, and this single instance is shared by every
         * builder. Encoding dates from several threads at once needs outside locking.
         */
        private static final DateFormat dateFormat;

        static {
            // Millisecond precision with a literal Z suffix. Because the Z is plain text, the zone
            // must be forced to UTC below.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // Without this, the device's default zone would be used while the output still claims
            // Z.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        private DateEncoder() {
        }

        public void encodeDate(Date date, ValueEncoderContext valueEncoderContext) throws IOException {
            valueEncoderContext.name(dateFormat.format(date));
        }

        @Override
        public void encode(Object o, Object ctx) throws IOException {
            encodeDate((Date) o, (ValueEncoderContext) ctx);
        }
    }
}
