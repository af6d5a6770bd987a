/*
 * Holds one int resource id, set once when the class loads.
 */
package app.res;

public abstract class LayoutResourceIds {
    public static final int resourceIdOne;

    static {
        resourceIdOne = 2131558493;
    }
}
