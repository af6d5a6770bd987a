/*
 * Package-private abstract subclass of RootHolder with no members of its own.
 */
package base;

abstract class InternalBaseHolder extends RootHolder {
}
