/*
 * Singleton holder whose static method builds a new Version on each call.
 */
package kotlin;

final class VersionConstants {
  public static final VersionConstants instance = new VersionConstants();

  private VersionConstants() {
  }

  public static final Version kotlinVersion() {
    return new Version(1, 8, 21);
  }
}
