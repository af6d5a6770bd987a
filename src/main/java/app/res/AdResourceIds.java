/*
 * Holds three int resource ids, set once in a static initializer and read as public constants.
 */
package app.res;

public abstract class AdResourceIds {
    public static final int resourceIdOne;
    public static final int resourceIdTwo;
    public static final int resourceIdThree;

    static {
        resourceIdOne = 2131099972;
        resourceIdTwo = 2131099973;
        resourceIdThree = 2131099975;
    }
}
