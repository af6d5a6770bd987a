/*
 * Immutable pairing of an object with a class, built only through the create factory; the class
 * exposes no accessor for either field.
 */
package components;

/**
 * An instance registered under the type it is provided as.
 */
public final class ComponentSpec {
    private final Object instance;
    private final Class type;

    private ComponentSpec(Object instance, Class type) {
        this.instance = instance;
        this.type = type;
    }

    public static ComponentSpec create(Object instance, Class type) {
        return new ComponentSpec(instance, type);
    }
}
