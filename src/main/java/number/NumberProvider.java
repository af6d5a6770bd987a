/*
 * Interface for objects that supply a single int through getNumber.
 */
package number;

public interface NumberProvider {
  public int getNumber();
}
