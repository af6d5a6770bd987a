/*
 * Public abstract subclass of ParentWrapper that adds no members.
 */
package base;

public abstract class AbstractAdWrapper extends ParentWrapper {
}
