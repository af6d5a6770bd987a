/*
 * Holds the platform's button1 view id in a mutable public static field.
 */
package ids;

public abstract class AdIds {
    public static int buttonId = android.R.id.button1;
}
