/*
 * Interface for objects that expose one untyped value through getValue.
 */
package kotlin;

public interface ValueHolder {
  public Object getValue();
}
