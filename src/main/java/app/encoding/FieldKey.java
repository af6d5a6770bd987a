/*
 * Immutable holder of one field name, fixed when the object is constructed.
 */
package app.encoding;

/**
 * The name under which an ObjectEncoder writes one field.
 */
public final class FieldKey {
    private final String name;

    public FieldKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
