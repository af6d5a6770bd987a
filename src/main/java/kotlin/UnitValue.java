/*
 * Singleton with a private constructor whose toString returns fixed text.
 */
package kotlin;

public final class UnitValue {
  public static final UnitValue instance = new UnitValue();

  private UnitValue() {
  }

  @Override
  public String toString() {
    return "kotlin.Unit";
  }
}
