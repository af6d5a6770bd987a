/*
 * Declares no fields or methods, so it serves only as a type.
 */
package base;

public abstract class ParentWrapper {
}
