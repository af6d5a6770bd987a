/*
 * An empty abstract type, visible only inside the base package.
 */
package base;

abstract class RootHolder {
}
